/*
 * Checks the permission screen. On creation it requests its permissions with RC_WRITE_PERMISSION,
 * and it finishes whatever the answer. Granting opens HomeActivity, while refusing opens no app
 * screen and shows a toast.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.cylerel.videomaker.Activities.PermissionActivity;
import com.cylerel.videomaker.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Sets the activity up and reads back the request it made. It then answers that request by
     * calling onRequestPermissionsResult directly, because Robolectric shows no system dialog to
     * answer.
     */
    private PermissionActivity answer(int result) {
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Constants.RC_WRITE_PERMISSION, request.requestCode);
        // The result array is sized from the request, so every requested permission gets the same
        // answer however many there are.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void grantedOpensHome() {
        PermissionActivity activity = answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedShowsAMessageAndLeaves() {
        PermissionActivity activity = answer(PackageManager.PERMISSION_DENIED);
        // The only screen started is the system's permission request, which names no component.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Any intent naming a component would be a screen of the app, which a refusal must not
            // open.
            assertNull(next.getComponent());
        }
        // Only that some toast was shown is checked, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
