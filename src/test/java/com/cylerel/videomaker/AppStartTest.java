/*
 * Both tests resolve the package's launcher activity, run it through Robolectric's create, start
 * and resume, and check which activity it started. Without granted storage permissions the
 * launcher must go to PermissionActivity, and with both granted and the start flag cleared it must
 * go to HomeActivity. In both cases it must finish itself and leave the start and ad flags of
 * SharedPref set.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.cylerel.videomaker.Activities.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher would (job 1) and prints the screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private String launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolved the way a home screen finds the app's entry point, so the test follows the
        // manifest rather than a fixed class.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // The first activity the launcher started; if it started none, this line fails the test
        // with an exception.
        String reached = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        System.out.println("Launcher " + cls.getSimpleName() + " reached " + reached);
        assertTrue(activity.isFinishing());
        SharedPref pref = new SharedPref(app);
        assertTrue(pref.getStart() && pref.getAd());
        return reached;
    }

    @Test
    public void withoutStoragePermissionsItAsksForThem() throws Exception {
        assertEquals(PermissionActivity.class.getName(), launch());
    }

    @Test
    public void withStoragePermissionsItOpensHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SharedPref(RuntimeEnvironment.getApplication()).setStart(false);
        assertEquals(HomeActivity.class.getName(), launch());
    }
}
