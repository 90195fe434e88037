/*
 * Touch listener delegating to TestType19's onMicTouch and returning its result, so that method
 * decides whether each touch event is consumed.
 */
package com.application.xeropan.tests.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TestType19TouchListener  implements View.OnTouchListener {
    private final TestType19 fragment;

    public TestType19TouchListener(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.fragment.onMicTouch(v, event);
    }
}
