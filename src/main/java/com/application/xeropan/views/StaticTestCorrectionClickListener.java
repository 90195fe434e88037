/*
 * Shared stateless click listener. The static instance, created when the class loads, forwards
 * each click to the static TestCorrectionView.onLessonDescriptionClicked, and the private
 * constructor allows no other instances.
 */
package com.application.xeropan.views;

import android.view.View;

public final class StaticTestCorrectionClickListener implements View.OnClickListener{

    static {
        instance = new StaticTestCorrectionClickListener();
    }

    public static final StaticTestCorrectionClickListener instance;

    private StaticTestCorrectionClickListener() {
    }

    @Override
    public final void onClick(View v) {
        TestCorrectionView.onLessonDescriptionClicked(v);
    }
}
