/*
 * Single-thumb seek bar with a fixed look and range. Its overridden getters ignore the styled
 * attributes they receive and return hard-coded colours, a range from 5 to 90 with the thumb
 * starting at 20, a thumb sized 120 on both sides and the level chooser drawable for both the
 * normal and pressed states. Layout attributes for these values therefore have no effect.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;

public class CustomSeekBar extends com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar {
    /**
     * Returned for both thumb width and height, so the thumb is square.
     */
    private final int mThumbsSize = 120;

    public CustomSeekBar(Context context) {
        super(context);

    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomSeekBar(Context context, AttributeSet rootAttr, int defStyle) {
        super(context, rootAttr, defStyle);

    }


    @Override
    public float getThumbHeight() {
        return mThumbsSize;
    }

    @Override
    public float getThumbWidth() {
        return mThumbsSize;
    }

    @Override
    protected int getBarColor(TypedArray a) {
        return Color.parseColor("#A0E3F7");
    }

    @Override
    protected int getBarHighlightColor(TypedArray a) {
        return Color.parseColor("#53C9ED");
    }

    @Override
    protected int getLeftThumbColor(TypedArray a) {
        return Color.parseColor("#058EB7");
    }

    @Override
    protected int getLeftThumbColorPressed(TypedArray a) {
        return Color.parseColor("#046887");
    }


    @Override
    protected float getMinStartValue(TypedArray a) {
        // The thumb starts at 20, inside the 5 to 90 range set by the next two getters.
        return 20;
    }

    @Override
    protected float getMaxValue(TypedArray a) {
        return 90;
    }

    @Override
    protected float getMinValue(TypedArray a) {
        return 5;
    }

    @Override
    protected Drawable getLeftDrawable(TypedArray a) {
        return ContextCompat.getDrawable(getContext(), R.drawable.level_chooser_thumb);
    }

    @Override
    protected Drawable getLeftDrawablePressed(TypedArray a) {
        // The pressed state uses the same drawable, so the thumb image stays the same on touch.
        return ContextCompat.getDrawable(getContext(), R.drawable.level_chooser_thumb);
    }
}
