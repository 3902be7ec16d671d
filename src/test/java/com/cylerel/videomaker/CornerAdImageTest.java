/*
 * Checks that clicking a CornerAdImage opens the advertised app's store page with ACTION_VIEW
 * while that app is not installed, and that it starts nothing once a package of that name is
 * installed in Robolectric's package manager.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerAdImageTest {

    @Test
    public void aClickOpensTheStoreOnlyWhileTheAppIsMissing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new CornerAdImage(activity).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elexirapps.tanslator", store.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.elexirapps.tanslator";
        // Installing just a PackageInfo with the advertised package name is enough for the second
        // view to treat the app as present.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        new CornerAdImage(activity).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
