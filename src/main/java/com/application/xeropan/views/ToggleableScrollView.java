/*
 * Scroll view whose scrolling can be switched off. When disabled, it neither intercepts touches
 * from its children nor accepts the start of a gesture; otherwise it behaves like
 * ObservableScrollView.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToggleableScrollView
    extends ObservableScrollView
{


    public ToggleableScrollView(Context context) {
        super(context);

    }

    public ToggleableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ToggleableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public boolean isScrollable() {
        return mScrollable;
    }

    private boolean mScrollable = true;

    /**
     * Only flips the flag; the new value takes effect from the next touch event.
     */
    @Override
    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollable) {
                    return super.onTouchEvent(ev);
                } else {
                    // Declining ACTION_DOWN means the view does not become the gesture's target,
                    // so the rest of that gesture normally does not reach it.
                    return false;
                }
            default:
                return super.onTouchEvent(ev);
        }
    }


}
