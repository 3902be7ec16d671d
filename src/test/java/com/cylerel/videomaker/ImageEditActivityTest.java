/*
 * Exercises the edit screen over the list of selected images kept on MyApplication. The test
 * removes a tile, swaps two, leaves one image so its remove control hides, and then creates the
 * video. The adapter and the application work on the same selection, so each step is checked
 * through getSelectedImages rather than through the views. The images are added before the
 * activity is set up, so the grid shows them from its first layout.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.videomaker.Activities.ImageEditActivity;
import com.cylerel.videomaker.Activities.ProgressActivity;
import com.cylerel.videomaker.Adapters.ImageEditAdapter;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.Services.CreateVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /**
     * Idles the main looper so any pending layout or adapter change reaches the grid before the
     * holder is fetched, because findViewHolderForAdapterPosition gives null for a position that
     * is not laid out.
     */
    private View removeControl(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgView_remove);
    }

    @Test
    public void removeReorderAndCreate() {
        MyApplication application = MyApplication.getInstance();
        for (String name : new String[]{"a", "b", "c"}) {
            ImageData data = new ImageData();
            data.setUri(Uri.parse("file:///sdcard/" + name + ".png"));
            application.addSelectedImage(data);
        }
        List<ImageData> images = new ArrayList<>(application.getSelectedImages());
        ImageEditActivity activity = Robolectric.setupActivity(ImageEditActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvSelectedImages);
        // Three images give four items, so the grid holds one item more than the selection.
        assertEquals(4, grid.getAdapter().getItemCount());

        // Removing at position 1 drops image b and leaves a and c.
        View remove = removeControl(grid, 1);
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Arrays.asList(images.get(0), images.get(2)), application.getSelectedImages());
        // A removal is expected to reset min_pos to 0 and to raise the static isBreak flag, both
        // kept on MyApplication.
        assertEquals(0, application.min_pos);
        assertTrue(MyApplication.isBreak);

        ((ImageEditAdapter) grid.getAdapter()).swap(0, 1);
        // The swap reorders the shared list itself, so [a, c] becomes [c, a].
        assertEquals(Arrays.asList(images.get(2), images.get(0)), application.getSelectedImages());

        // Removing through the application bypasses the adapter, so notifyDataSetChanged is called
        // by hand to rebind. With one image left, its remove control is expected to be hidden.
        application.removeSelectedImage(1);
        grid.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, removeControl(grid, 0).getVisibility());

        // Create is expected to start the render service and the progress screen and to finish the
        // edit screen. Services and activities sit in separate queues, so each is read on its own.
        activity.findViewById(R.id.create_video).performClick();
        assertEquals(CreateVideoService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(ProgressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
