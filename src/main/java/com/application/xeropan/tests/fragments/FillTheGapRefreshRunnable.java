/*
 * Runnable wrapping the FillTheGapParentFragment's callJsCheckTest, so the check call can be
 * scheduled as a task rather than made directly.
 */
package com.application.xeropan.tests.fragments;

public final class FillTheGapRefreshRunnable implements Runnable {
    private final FillTheGapParentFragment fragment;

    public FillTheGapRefreshRunnable(FillTheGapParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.callJsCheckTest();
    }
}
