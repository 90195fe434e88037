/*
 * A nested scroll view that reports pulls past its top edge to an optional listener and leaves the
 * scrolling itself to the superclass.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;

public class OverScrollNestedScrollView extends androidx.core.widget.OpenedNestedScrollView {

    public interface OverScrollListener {
        void onOverScroll(int y);
    }

    private OverScrollListener overScrollListener;

    public OverScrollNestedScrollView(Context context) {
        super(context);
    }

    public OverScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected boolean openedOverScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only an upward delta while already at scroll position 0 counts. A deltaY of -12 there
        // reports 12, and any other movement reports nothing.
        if(overScrollListener != null && scrollY == 0 && deltaY < 0)
            overScrollListener.onOverScroll(Math.abs(deltaY));
        // The arguments reach the superclass unchanged, so the listener only observes the scroll
        // and never alters it.
        return super.openedOverScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }
}
