/*
 * A ViewPager that takes the height of its tallest child, advances pages on a countdown timer and
 * replaces its scroller through reflection to change page-change speed. When the timer finishes it
 * moves to the next page, wrapping to the first, and restarts itself, so pages advance in a loop.
 * A touch press stops the timer, and a release or cancel restarts it. The timer is created in init
 * but not started, so startAutoSwipe has to be called to begin the loop. If the reflection fails,
 * the default scroller stays and scroller remains null.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class WrapAutoSwipeViewPager extends ViewPager {
    /**
     * Tick interval in milliseconds; onTick does nothing, so only the finish of each countdown
     * matters.
     */
    private static final int COUNT_INTERVAL = 1000;
    private static final int DEFAULT_AUTO_SWIPE_DURATION = 4000;

    private CountDownTimer countDownTimer;
    private int autoSwipeDuration;
    private View.OnTouchListener onTouchListener;
    private ScrollerCustomDuration scroller;
    /**
     * Lower bound for the measured height.
     */
    private int minHeight = 0;

    public WrapAutoSwipeViewPager(Context context) {
        super(context);
        init();
    }

    public WrapAutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void scrollToNextPage() {
        if (getAdapter() != null) {
            int currentItem = getCurrentItem();
            int nextItem = currentItem + 1;
            // With 3 pages and the current item at 2, nextItem is 3, which equals the count, so
            // the pager wraps to 0 with duration factor 4; otherwise it moves forward with factor
            // 2.
            boolean goBackToBeginning = nextItem == getAdapter().getCount();

            if (scroller != null)
                scroller.setScrollDurationFactor(goBackToBeginning ? 4 : 2);
            setCurrentItem(goBackToBeginning ? 0 : nextItem);
        }
    }

    public void clear() {
        onTouchListener = null;
    }

    public void disableAutoSwipe() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        // With the timer null, startAutoSwipe, stopAutoSwipe and setAutoSwipeDuration no longer
        // create or run a timer.
        countDownTimer = null;
        onTouchListener = null;
    }

    protected void init() {
        // Init custom scroller
        try {
            // Reads ViewPager's private mScroller and sInterpolator fields; any exception is
            // swallowed, which leaves scroller null and the stock scroller in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }

        // Init auto swipe
        autoSwipeDuration = DEFAULT_AUTO_SWIPE_DURATION;
        countDownTimer = new CountDownTimer(autoSwipeDuration, COUNT_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                scrollToNextPage();
                // Starting again from onFinish keeps the loop going: a page advance every
                // autoSwipeDuration milliseconds until the timer is stopped.
                startAutoSwipe();
            }
        };

        // Init touch
        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoSwipe();
                        break;

                    case MotionEvent.ACTION_UP:
                        startAutoSwipe();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        startAutoSwipe();
                        break;
                }
                // Returning false leaves the event to ViewPager, so manual swiping still works.
                return false;
            }
        };
        setOnTouchListener(onTouchListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = this.minHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so it reports its natural height.
            // Children of 120 and 200 pixels with minHeight 0 give an exact height of 200.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > newHeight) newHeight = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the auto swipe duration.
     *
     * @param autoSwipeDuration duration in millisecond.
     */
    public void setAutoSwipeDuration(int autoSwipeDuration) {
        this.autoSwipeDuration = autoSwipeDuration;
        // Only replaces a timer that still exists; the old one is cancelled and the new one is not
        // started, so startAutoSwipe must be called again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = new CountDownTimer(autoSwipeDuration, COUNT_INTERVAL) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }

                @Override
                public void onFinish() {
                    scrollToNextPage();
                    startAutoSwipe();
                }
            };
        }
    }

    /**
     * Manually starts the autoswipe.
     */
    public void startAutoSwipe() {
        // CountDownTimer.start begins a full countdown of autoSwipeDuration from the start.
        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * Stop autoswipe
     */
    public void stopAutoSwipe() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
