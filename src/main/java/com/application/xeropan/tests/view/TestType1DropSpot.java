/*
 * A LinearLayout that carries one boolean booked flag, starting false, which callers set and query
 * through its accessors; the view never reads the flag itself.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TestType1DropSpot extends LinearLayout {

    /**
     * Stays false until setBooked changes it, and nothing in this class resets it.
     */
    boolean booked = false;

    public TestType1DropSpot(Context context) {
        super(context);
    }

    public TestType1DropSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType1DropSpot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }
}
