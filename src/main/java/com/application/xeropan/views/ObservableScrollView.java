/*
 * A ScrollView that passes every scroll change on to up to two listeners and can be frozen. It
 * also fires a bottom-reached callback while the content left below the viewport is shorter than
 * four list-item heights. The touch, intercept and scroll-range overrides all read the
 * scrollingEnabled flag, so setScrollingEnabled takes effect on the next event or layout query
 * without rebuilding the view.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.application.xeropan.R;

public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener mOnScrollChangedListener;
    private OnScrollChangedListener mOnTutorialScrollChangedListener;
    private OnBottomReachedListener onBottomReachedListener;

    private boolean scrollingEnabled = true;
    /**
     * Distance in pixels from the content bottom below which onBottomReached fires; it is set once
     * in init from resources.
     */
    private int minHeightFromBottom;

    public ObservableScrollView(Context context) {
        super(context);
        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * do resource cleaning here
     */
    public void clear() {
        // Drops all three listener references; the scrollingEnabled flag and the bottom threshold
        // keep their values.
        mOnScrollChangedListener = null;
        mOnTutorialScrollChangedListener = null;
        onBottomReachedListener = null;
    }

    @Override
    public int computeVerticalScrollRange() {
        // When scrolling is disabled the reported range is 0, so scrollbars and
        // View.canScrollVertically, which derive from this range, see nothing to scroll.
        if (isScrollingEnabled()) return super.computeVerticalScrollRange();
        return 0;
    }

    public void init() {
        // The cast applies to getDimension alone, so the dimension is truncated before the
        // multiply: 72.5px becomes 72, giving a threshold of 288.
        minHeightFromBottom = (int) getResources().getDimension(R.dimen.list_item_height) * 4;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled lets child views keep the touch instead of the scroll
        // view claiming the drag.
        if (isScrollingEnabled()) return super.onInterceptTouchEvent(event);
        return false;
    }

    /**
     * Impement in the activity/fragment/view that you want to listen to the scroll
     * events
     *
     */
    public interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        if(mOnTutorialScrollChangedListener != null){
            mOnTutorialScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        // The content left below the viewport is the last child's bottom minus the visible bottom
        // edge. With bottom 3000, height 1000 and scrollY 1800 that is 200, which is under a 288
        // threshold, so the callback fires. It fires again on every further scroll change inside
        // that zone.
        if(onBottomReachedListener != null && this.getChildAt(this.getChildCount() - 1).getBottom() - (this.getHeight() + this
                .getScrollY()) < minHeightFromBottom) {
            onBottomReachedListener.onBottomReached();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollingEnabled()) {
            // While disabled, the event is rewritten to ACTION_UP and consumed, so ScrollView's
            // own drag and fling handling never runs.
            ev.setAction(MotionEvent.ACTION_UP);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    public void setOnTutorialScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
        mOnTutorialScrollChangedListener = onScrollChangedListener;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public interface OnBottomReachedListener {
        public void onBottomReached();
    }
}
