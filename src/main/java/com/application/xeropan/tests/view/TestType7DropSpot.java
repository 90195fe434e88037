/*
 * Linear layout drop target that holds one booked flag, false at creation. The view never reads or
 * changes the flag itself; callers set it and query it.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TestType7DropSpot extends LinearLayout{

    boolean booked = false;

    public TestType7DropSpot(Context context) {
        super(context);
    }

    public TestType7DropSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType7DropSpot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isBooked(){
        return booked;
    }

    public void setBooked(boolean booked){
        this.booked = booked;
    }
}
