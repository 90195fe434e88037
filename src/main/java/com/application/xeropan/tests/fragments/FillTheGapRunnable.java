/*
 * Runnable that, when run, calls setWebViewVisible on the captured FillTheGapParentFragment; it
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

public final class FillTheGapRunnable implements Runnable {
    private final FillTheGapParentFragment fragment;

    public FillTheGapRunnable(FillTheGapParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.setWebViewVisible();
    }
}
