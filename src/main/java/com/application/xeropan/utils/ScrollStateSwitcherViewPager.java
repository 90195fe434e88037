/*
 * ViewPager whose paging can be switched on and off at runtime. While paging is off it ignores
 * touches, but it still posts an ActionUpEvent on the ServiceBus whenever a finger lifts.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.core.ActionUpEvent;
import com.application.xeropan.core.ServiceBus;

public class ScrollStateSwitcherViewPager extends ViewPager {

    /**
     * Starts false, so a new pager does not page by touch until setSwipeAble(true) is called.
     */
    boolean swipeAble = false;


    public ScrollStateSwitcherViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollStateSwitcherViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeAble() {
        return swipeAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Touches are not handled while swiping is disabled
        if(ev.getAction() == MotionEvent.ACTION_UP){
            // Posted before the swipe check, so listeners hear about a finger lift even while
            // paging is disabled.
            ServiceBus.triggerEvent(new ActionUpEvent());
        }

        if(!swipeAble){
            // Returning false leaves the gesture to the child views instead of starting a page
            // drag.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //Touches are not handled while swiping is disabled
        if(ev.getAction() == MotionEvent.ACTION_UP){
            ServiceBus.triggerEvent(new ActionUpEvent());
        }

        if(!swipeAble){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        Log.d("SWIPEABLE", swipeAble ? "AZ" : "NEMAZ");
    }
}
