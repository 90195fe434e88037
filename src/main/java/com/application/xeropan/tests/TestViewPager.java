/*
 * A ViewPager whose page-change scroll speed can be tuned. On construction it uses reflection to
 * replace ViewPager's private scroller with a ScrollerCustomDuration that uses ViewPager's own
 * interpolator, so only the duration differs. SetScrollDurationFactor forwards the factor to that
 * scroller.
 */
package com.application.xeropan.tests;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.views.ScrollerCustomDuration;

import java.lang.reflect.Field;

public class TestViewPager extends ScrollStateSwitcherViewPager {

    private ScrollerCustomDuration mScroller = null;
    public TestViewPager(Context context) {
        super(context);
        postInitViewPager();
    }


    public TestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }


    // Swaps ViewPager's private scroller for one with an adjustable scroll duration.
    private void postInitViewPager() {
        // If a field lookup fails, the exception is swallowed, mScroller stays null and the stock
        // scroller remains, so setScrollDurationFactor has no effect.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // The field is static, so get is called with a null receiver.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Only this reference is dropped. The scroller installed in ViewPager stays in place, but
     * later factor changes are ignored.
     */
    public void clear(){
        mScroller = null;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }
}
