/*
 * ScrollView that reports reaching the bottom. On each scroll change it measures the distance left
 * below the viewport, and it calls the registered listener only when that distance is exactly
 * zero.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    public static interface ScrollViewListener {

        public void onScrollEnded(XScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener = null;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Distance = bottom of the last child minus (height + scrollY); a child bottom of 2000
        // with height 800 at scrollY 1200 gives 0 and fires, while stopping one pixel short does
        // not. At least one child must be present, since getChildAt(-1) yields null.
        int end = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());
        if (end == 0 && scrollViewListener != null) {
            scrollViewListener.onScrollEnded(this, x, y, oldx, oldy);
        }
        super.onScrollChanged(x, y, oldx, oldy);
    }
}
