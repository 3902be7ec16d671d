/*
 * Has no layout of its own: onCreate at once sends an ACTION_GET_CONTENT request for images with
 * multiple choice allowed, and onActivityResult appends each returned URI to MyApplication's
 * selection. The size of the selection taken before adding decides the next screen, unless
 * isEditModeEnable is set, in which case the flag is cleared and the screen just closes. The
 * activity finishes after every result, whether images were picked or the pick was cancelled.
 */
package com.cylerel.videomaker.Activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.constants.Constants;

/**
 * Opens the system picker and adds each picked image to the selection, then goes on to the edit
 * screen; in edit mode ("add more") it goes back to the edit screen.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    public static boolean isPause = false;
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MyApplication.getInstance();
        // The category is replaced only when a type extra comes in, so a later pick without one
        // keeps the earlier category.
        if (getIntent().hasExtra("type")) {
            application.type = getIntent().getStringExtra("type");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, Constants.RC_IMAGE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: with 3 images already chosen, picking 2 gives 5 > 3 and the edit screen opens;
        // a cancelled pick leaves 3 and leads back home.
        int before = application.getSelectedImages().size();
        if (requestCode == Constants.RC_IMAGE_PICK && resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // Several picks arrive as ClipData, while a single pick may come only through getData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addImage(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addImage(data.getData());
            }
        }
        if (application.isEditModeEnable) {
            // The edit screen is still below this one.
            application.isEditModeEnable = false;
        } else if (application.getSelectedImages().size() > before) {
            startActivity(new Intent(this, ImageEditActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void addImage(Uri uri) {
        ImageData imageData = new ImageData();
        imageData.setUri(uri);
        application.addSelectedImage(imageData);
    }
}
