/*
 * Captures the drag listener, the target index and the view, so that addToLowerSpot runs only when
 * the Runnable is executed and not during the current call.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

/**
 * Deferred adding of the dragged view to the lower spot at the given index.
 */
public final class LowerSpotAddRunnable implements Runnable {
    private final TestType1.MyDragListener listener;
    private final int index;
    private final View view;

    public LowerSpotAddRunnable(TestType1.MyDragListener listener, int index, View view) {
        this.listener = listener;
        this.index = index;
        this.view = view;
    }

    @Override
    public final void run() {
        this.listener.addToLowerSpot(this.index, this.view);
    }
}
