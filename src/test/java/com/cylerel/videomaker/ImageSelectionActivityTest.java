/*
 * Checks how the selection screen handles the system image picker. As soon as the screen is set
 * up, it asks for images. It records the category it was given on the application, and when the
 * answer comes back it finishes. An accepted pick adds each returned URI to MyApplication's
 * selection and opens the editor. A cancelled pick adds nothing and goes home. In edit mode a pick
 * is added, the flag is cleared and no new screen opens.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.cylerel.videomaker.Activities.ImageEditActivity;
import com.cylerel.videomaker.Activities.ImageSelectionActivity;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {

    /** Opens the selection from home's "wedding" tile and answers the picker; returns what it starts last. */
    private Intent pick(int resultCode, Intent result) {
        // buildActivity with an intent is used instead of setupActivity, so the category extra is
        // there when the activity is created.
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class,
                new Intent().putExtra("type", "wedding")).setup().get();
        // The picker must have been started for a result. receiveResult matches its intent to find
        // the request code and delivers the answer through onActivityResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(Constants.RC_IMAGE_PICK, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, resultCode, result);
        // The category is expected to be copied from the intent extra onto the shared application
        // object.
        assertEquals("wedding", MyApplication.getInstance().type);
        assertTrue(activity.isFinishing());
        // Robolectric's getNextStartedActivity takes the most recently started intent, so a screen
        // opened after the picker is returned. If none opened, the picker's own intent comes back.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickedImagesJoinTheSelectionAndTheEditScreenOpens() {
        Uri first = Uri.parse("file:///sdcard/a.png"), second = Uri.parse("file:///sdcard/b.png");
        // Two URIs in ClipData model a multiple selection, and their order must survive, because
        // index 1 is expected to hold b.
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(clip);
        assertEquals(ImageEditActivity.class.getName(), pick(Activity.RESULT_OK, result).getComponent().getClassName());
        assertEquals(2, MyApplication.getInstance().getSelectedImages().size());
        assertEquals(second, MyApplication.getInstance().getSelectedImages().get(1).getUri());
    }

    @Test
    public void aCancelledPickAddsNothingAndGoesBackHome() {
        // A null result with RESULT_CANCELED models the user backing out of the picker.
        assertEquals(HomeActivity.class.getName(), pick(Activity.RESULT_CANCELED, null).getComponent().getClassName());
        assertEquals(0, MyApplication.getInstance().getSelectedImages().size());
    }

    @Test
    public void inEditModeAPickJoinsTheSelectionAndTheEditScreenBelowComesBack() {
        MyApplication application = MyApplication.getInstance();
        application.addSelectedImage(new ImageData());
        application.isEditModeEnable = true;
        // The last screen started is the picker itself: nothing new opens.
        assertEquals(Intent.ACTION_GET_CONTENT, pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/c.png"))).getAction());
        // The preset image plus the picked one gives two, and the edit flag is expected to be
        // reset once it has been used.
        assertEquals(2, application.getSelectedImages().size());
        assertFalse(application.isEditModeEnable);
    }
}
