/*
 * Holds the content URI of one picked image, read later when rendering.
 */
package com.cylerel.videomaker.Model;

import android.net.Uri;

/**
 * One picked image.
 */
public class ImageData {
    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
