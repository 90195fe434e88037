/*
 * Runnable that triggers callJsCorrectionTest on the captured FillTheGapParentFragment, so that
 * call can be scheduled as a task.
 */
package com.application.xeropan.tests.fragments;

public final class FillTheGapLoadRunnable implements Runnable {
    private final FillTheGapParentFragment fragment;

    public FillTheGapLoadRunnable(FillTheGapParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.callJsCorrectionTest();
    }
}
