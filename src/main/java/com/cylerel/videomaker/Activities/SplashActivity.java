/*
 * Entry screen: logs the storage directories, sets the start and ad flags in SharedPref, hides the
 * system bars, then forwards once to HomeActivity or PermissionActivity. needPermissionCheck()
 * picks the target, and finish() keeps back from returning here.
 */
package com.cylerel.videomaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cylerel.videomaker.R;
import com.cylerel.videomaker.SharedPref;
import com.cylerel.videomaker.Utils.PermissionModelUtil;

public class SplashActivity extends AppCompatActivity {
    PermissionModelUtil modelUtil;
    private SplashActivity mCurrentActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mCurrentActivity = this;
        Log.i("Files Directories :" , "" + getFilesDir().getAbsolutePath());
        Log.i("external storage :" , "" + Environment.getExternalStorageDirectory().getAbsolutePath());
        Log.i("externalfiles :" , "" + getExternalFilesDir("").getAbsolutePath()); // External/files

        modelUtil=new PermissionModelUtil(SplashActivity.this);
        SharedPref sharedPref = new SharedPref(SplashActivity.this);
        // Both flags are set to true on every launch, before the next screen is chosen.
        sharedPref.setStart(true);
        sharedPref.setAd(true);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // When no permission check is needed the user goes straight to HomeActivity; otherwise
        // PermissionActivity runs first.
        if (!modelUtil.needPermissionCheck()) {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
        }
        finish();
    }

}
