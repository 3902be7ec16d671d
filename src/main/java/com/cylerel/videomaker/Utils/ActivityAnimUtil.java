/*
 * Wraps ContextCompat.startActivity with scale-up options taken from a view, and turns an intent
 * that nothing handles into a false result.
 */
package com.cylerel.videomaker.Utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

public class ActivityAnimUtil {

    /**
     * Starts the activity growing out of the view; false when nothing handles the intent.
     */
    public static boolean startActivitySafely(View view, Intent intent) {
        // The new screen starts at the view's position and size and grows from there.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        try {
            ContextCompat.startActivity(view.getContext(), intent, options.toBundle());
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
