package com.cylerel.videomaker.Utils;

/**
 * Static holder; the value is lost when the process ends.
 */
public class Utils {
    // The path of the last rendered video.
    public static String NEW_VIDEO_PATH;
}
