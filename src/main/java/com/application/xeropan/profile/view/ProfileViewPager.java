/*
 * Both touch methods short-circuit on the flag. While swiping is off, the pager neither intercepts
 * nor handles touches, so touches go on to its children or its parent.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the profile and invitation tabs; page swiping can be turned off, then only
 * setCurrentItem changes the page.
 */
public class ProfileViewPager extends ViewPager {

    /**
     * False by default, so a newly built pager does not swipe until setSwipeable(true) is called.
     */
    private boolean swipeable;

    public ProfileViewPager(Context context) {
        super(context);
    }

    public ProfileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }
}
