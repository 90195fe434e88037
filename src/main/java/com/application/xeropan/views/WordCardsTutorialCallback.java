/*
 * Timer callback that calls showNextCardTutorial on the stored fragment when the timer completes,
 * deferring that tutorial until the timer has run.
 */
package com.application.xeropan.views;

import com.application.xeropan.utils.RunTask;

public final class WordCardsTutorialCallback implements RunTask.TimerCallback {
    private final WordCardsFragment fragment;

    public WordCardsTutorialCallback(WordCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void complete() {
        this.fragment.showNextCardTutorial();
    }
}
