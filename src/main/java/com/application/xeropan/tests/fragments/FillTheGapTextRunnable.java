/*
 * Runnable capturing a fragment and a text at construction; running it passes that same text to
 * the fragment's showWrongAnswerPopup, so the popup call can be deferred.
 */
package com.application.xeropan.tests.fragments;

public final class FillTheGapTextRunnable implements Runnable {
    private final FillTheGapParentFragment fragment;
    private final String text;

    public FillTheGapTextRunnable(FillTheGapParentFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        this.fragment.showWrongAnswerPopup(this.text);
    }
}
