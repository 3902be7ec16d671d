/*
 * Has no layout: it requests both storage permissions from PermissionModelUtil.PERMISSIONS as soon
 * as it is created, then on the answer opens HomeActivity or shows a toast, and finishes in either
 * case.
 */
package com.cylerel.videomaker.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cylerel.videomaker.Utils.PermissionModelUtil;
import com.cylerel.videomaker.constants.Constants;

/**
 * Asks for the storage permissions; with all of them granted it opens HomeActivity.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, PermissionModelUtil.PERMISSIONS, Constants.RC_WRITE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are ignored and leave the activity open.
        if (requestCode != Constants.RC_WRITE_PERMISSION) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as refused, and one denied
        // permission out of the two makes the whole answer false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            Toast.makeText(this, "Storage permission is needed to make videos", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
