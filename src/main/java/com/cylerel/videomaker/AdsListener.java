/*
 * Callback for work that should run once an ad has been closed.
 */
package com.cylerel.videomaker;

public interface AdsListener {
    void onAdClosed();
}
