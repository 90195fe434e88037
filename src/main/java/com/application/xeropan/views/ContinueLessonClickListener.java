/*
 * Click listener that forwards each click, with the clicked view, to onContinueClick of the stored
 * ContinueWithLastLearnedLessonView, and holds no state beyond that reference.
 */
package com.application.xeropan.views;

import android.view.View;

public final class ContinueLessonClickListener implements View.OnClickListener {
    private final ContinueWithLastLearnedLessonView view;

    public ContinueLessonClickListener(ContinueWithLastLearnedLessonView continueWithLastLearnedLessonView) {
        this.view = continueWithLastLearnedLessonView;
    }

    @Override
    public final void onClick(View view) {
        this.view.onContinueClick(view);
    }
}
