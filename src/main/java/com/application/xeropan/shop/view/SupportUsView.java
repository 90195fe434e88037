/*
 * A FrameLayout with no behavior of its own. The @EViewGroup annotation names view_support_us as
 * its layout, which the SupportUsView_ subclass inflates into it, and each of the four
 * constructors only passes through to FrameLayout.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_support_us)
public class SupportUsView extends FrameLayout {
    public SupportUsView(Context context) {
        super(context);
    }

    public SupportUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API level 21.
     */
    public SupportUsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
