/*
 * Runnable whose run calls playChosenAudio on the captured TestType16 fragment, letting playback
 * start as a scheduled task.
 */
package com.application.xeropan.tests.fragments;

public final class TestType16RefreshRunnable implements Runnable {
    private final TestType16 fragment;

    public TestType16RefreshRunnable(TestType16 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.playChosenAudio();
    }
}
