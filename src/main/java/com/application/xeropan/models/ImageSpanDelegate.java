/*
 * Pairs a text key with a drawable resource and an optional size resource; the values are set only
 * through the constructors and read through getters.
 */
package com.application.xeropan.models;

/**
 * An icon placed in text in place of the image key. A size or bottom padding resource of 0 means
 * none was given.
 */
public class ImageSpanDelegate {
    private String imageKey;
    private int drawableResId;
    private int sizeResId;
    private int drawableBottomPaddingResId;

    /**
     * sizeResId keeps its int default of 0 here, the value that means no size was given.
     */
    public ImageSpanDelegate(String imageKey, int drawableResId) {
        this.imageKey = imageKey;
        this.drawableResId = drawableResId;
    }

    /**
     * Use this form when the icon needs its own size; passing 0 as sizeResId gives the same result
     * as the two-argument form.
     */
    public ImageSpanDelegate(String imageKey, int drawableResId, int sizeResId) {
        this.imageKey = imageKey;
        this.drawableResId = drawableResId;
        this.sizeResId = sizeResId;
    }

    public int getDrawableBottomPaddingResId() {
        return drawableBottomPaddingResId;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getImageKey() {
        return imageKey;
    }

    public int getSizeResId() {
        return sizeResId;
    }
}
