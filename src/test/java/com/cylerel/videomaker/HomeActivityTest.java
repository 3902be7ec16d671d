/*
 * Drives HomeActivity under Robolectric. One test taps a category tile's start control and expects
 * the selection screen to open for that category and home to finish. The other presses back and
 * expects home to finish and the start flag kept in SharedPref to be cleared. Frame callbacks are
 * paused before every test, so an endless animation cannot keep the looper from going idle.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.cylerel.videomaker.Activities.ImageSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // The promo pulses without end: frames run only as the clock is moved, not on each idle.
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aTilesStartButtonOpensTheSelectionForItsCategory() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // With frames paused, only this clock advance lets the layout pass run, so the grid has
        // bound view holders to look up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(home.findViewById(R.id.corner_ad));
        RecyclerView grid = home.findViewById(R.id.recycler);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Position 2 has a holder only after the layout above, and it is expected to be the
        // anniversary tile.
        View start = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgstart);
        // A down then an up touch is sent rather than performClick, so the test works whether the
        // view reacts to touches or to clicks.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("anniversary", next.getStringExtra("type"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backLeavesAndEndsTheStart() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // A fresh SharedPref reads the flag back from storage, so this checks that back cleared
        // the stored value and not only an in-memory copy.
        assertFalse(new SharedPref(home).getStart());
    }
}
