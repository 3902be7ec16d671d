package com.cylerel.videomaker.Utils;

/**
 * Progress of a render, each update from 0 to 100; the finish gives the path of the video.
 */
public interface OnProgressReceiver {
    /**
     * Called on the render worker thread, not the main thread.
     */
    void onImageProgressFrameUpdate(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onProgressFinish(String path);
}
