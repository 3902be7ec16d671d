package com.cylerel.videomaker.Model;

/**
 * A category tile of the home screen.
 */
public class ImageModel {
    /**
     * Drawable resource id of the tile image.
     */
    private final int img;

    public ImageModel(int img) {
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
