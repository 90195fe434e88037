/*
 * Scroll view that calls a listener whenever scrolling leaves its last child's bottom edge exactly
 * level with the viewport's bottom edge.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
    /**
     * When null, reaching the bottom is ignored.
     */
    OnBottomReachedListener mListener;

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Compares the last child's bottom with the visible bottom. For example, child bottom
        // 2000, height 800 and scrollY 1200 give diff 0, so the listener fires, and it fires again
        // on any later scroll change that lands exactly there.
        View view = (View) getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0) {
            if (mListener != null) {
                mListener.onBottomReached();
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        mListener = listener;
    }
}
