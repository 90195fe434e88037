/*
 * Recolors drawables: applyColorFilter mutates the drawable before tinting it and returns that
 * same mutated object.
 */
package com.application.xeropan.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers.
 */
public class ImageHelper {

    /**
     * Tints a copy of the drawable with the color, so other users of the same drawable keep theirs.
     */
    public static Drawable applyColorFilter(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps each pixel's alpha and takes the given color, so the drawable's shape
        // survives.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
