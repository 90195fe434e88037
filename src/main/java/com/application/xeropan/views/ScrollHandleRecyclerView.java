/*
 * RecyclerView with a switch that blocks user scrolling. While scrollingEnabled is false, touches
 * are neither intercepted nor handled by the list, and the reported vertical scroll range is 0.
 * comuteScroll still returns the real ranges regardless of the switch.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHandleRecyclerView extends RecyclerView {
    private boolean scrollingEnabled = true;

    public ScrollHandleRecyclerView(Context context) {
        super(context);
    }

    public ScrollHandleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollHandleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int computeVerticalScrollRange() {
        // A range of 0 while disabled keeps the vertical scrollbar from reflecting the content
        // height.
        if (isScrollingEnabled())
            return super.computeVerticalScrollRange();
        else
            return 0;
    }

    public enum ScrollDirection {HORIZONTAL, VERTICAL}

    public int comuteScroll(ScrollDirection scrollDirection) {
        if (scrollDirection == ScrollDirection.HORIZONTAL) {
            return super.computeHorizontalScrollRange();
        } else if (scrollDirection == ScrollDirection.VERTICAL) {
            // Calls RecyclerView's own range, bypassing the override above, so the value is
            // unaffected by scrollingEnabled.
            return super.computeVerticalScrollRange();
        } else
            return 0;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }


    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled lets child views keep receiving touches.
        if (isScrollingEnabled())
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollingEnabled()) {
            // Rewrites the event in place and consumes it without passing it to RecyclerView, so
            // no drag or scroll starts.
            ev.setAction(MotionEvent.ACTION_UP);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
