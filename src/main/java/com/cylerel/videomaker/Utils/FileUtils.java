package com.cylerel.videomaker.Utils;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    /**
     * Read once, when the class loads.
     */
    public static File mSdCard = Environment.getExternalStorageDirectory();

    /**
     * Milliseconds as m:ss, with the hours in front when there are any (h:mm:ss).
     */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // E.g. 3,723,000 ms gives 1:02:03.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour the minutes are not padded: 65,000 ms gives 1:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Deletes a file, or a folder with all that it holds.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a folder must be empty before its delete works; their
                // results are ignored.
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
