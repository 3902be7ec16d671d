/*
 * Holds the storage permissions that PermissionActivity requests and checks them against a
 * context.
 */
package com.cylerel.videomaker.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionModelUtil {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context;

    public PermissionModelUtil(Context context) {
        this.context = context;
    }

    /**
     * True while any of the storage permissions is not granted.
     */
    public boolean needPermissionCheck() {
        for (String permission : PERMISSIONS) {
            // Returns at the first permission that is not granted, so false comes back only when
            // both are granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
