/*
 * A NestedScrollView whose fling runs at half the requested vertical velocity, so flings travel a
 * shorter distance.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class NoFlingNestedScrollView extends NestedScrollView {
    public NoFlingNestedScrollView(Context context) {
        super(context);
    }

    public NoFlingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFlingNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates toward zero, so 2501 becomes 1250 and -3 becomes -1.
        super.fling(velocityY / 2);
    }
}
