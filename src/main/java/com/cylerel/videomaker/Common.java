package com.cylerel.videomaker;

import android.content.Context;
import android.content.pm.PackageManager;

public class Common {

    /**
     * Returns true only if the package is installed; any lookup failure reads as not installed.
     */
    public static boolean appInstalledOrNot(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // Returns the part of a store link after the first '=' (the package id).
    public static String getPackageName(String url){
        // Throws if the url has no '='; text after a second '=' is dropped.
        return url.split("=")[1];
    }
}
