/*
 * Shared, stateless touch listener returning true for every event, so the view consumes all
 * touches and its own touch handling never runs.
 */
package com.application.xeropan.tests.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TestType27TouchListener
        implements View.OnTouchListener {
    public static final TestType27TouchListener INSTANCE = new TestType27TouchListener();

    private TestType27TouchListener() {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
