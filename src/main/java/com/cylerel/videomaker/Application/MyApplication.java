package com.cylerel.videomaker.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cylerel.videomaker.InterstitialHelper;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.Utils.OnProgressReceiver;

import java.util.ArrayList;

/**
 * Holds the state shared by the screens and the render service: the selected images, the
 * category they were picked for and the receiver of the render's progress.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity or service, so getInstance is non-null from
     * then on.
     */
    private static MyApplication instance;
    // Set when an image is removed, so a render of the old selection stops.
    public static boolean isBreak = false;
    /**
     * When true, the selection screen clears it and returns to the edit screen below instead of
     * opening a new one.
     */
    public boolean isEditModeEnable = false;
    // Lowered with Math.min by the edit adapter, so it starts above any position.
    public int min_pos = Integer.MAX_VALUE;
    // The category of the home tile, used to name the video.
    public String type;
    /**
     * Changed in place; the render service copies it first, so a reorder during a render does not
     * reach that render.
     */
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private OnProgressReceiver onProgressReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelper.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the live list, not a copy; changing it changes the selection.
     */
    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData data) {
        selectedImages.add(data);
    }

    public void removeSelectedImage(int position) {
        selectedImages.remove(position);
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match is by full class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names of the folders that hold images, each once, as MediaStore lists them.
     */
    public ArrayList<String> getFolderList() {
        ArrayList<String> folders = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            String folder = cursor.getString(0);
            // Keeps first-seen order; a later row of the same folder is skipped, and a null name
            // is kept once like any other.
            if (!folders.contains(folder)) {
                folders.add(folder);
            }
        }
        cursor.close();
        return folders;
    }
}
