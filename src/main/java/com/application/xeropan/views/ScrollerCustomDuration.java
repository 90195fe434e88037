/*
 * Scroller whose scroll animations last longer by a configurable factor. The factor starts at
 * DEFAULT_SCROLL_FACTOR in every constructor and can be changed with setScrollDurationFactor.
 */
package com.application.xeropan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A {@link Scroller} whose scroll duration is multiplied by a factor.
 */
public class ScrollerCustomDuration extends Scroller {

    private double scrollFactor;

    public static final double DEFAULT_SCROLL_FACTOR = 2;
    /**
     * With a requested duration of 250 ms, the default factor gives 500 ms and this one gives 1000
     * ms.
     */
    public static final double FAST_SCROLL_FACTOR = 4;

    public ScrollerCustomDuration(Context context) {
        super(context);
        init();
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
        init();

    }

    @SuppressLint("NewApi")
    public ScrollerCustomDuration(Context context, Interpolator interpolator,
                                  boolean flywheel) {
        super(context, interpolator, flywheel);
        init();
    }

    private void init() {
        scrollFactor = DEFAULT_SCROLL_FACTOR;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The product is truncated to int: 333 ms times 1.5 gives 499.5, which becomes 499 ms.
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * scrollFactor));
    }

}
