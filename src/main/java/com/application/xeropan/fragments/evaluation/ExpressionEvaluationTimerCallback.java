/*
 * Timer callback that, when complete() is called, runs showDoneButton on the expression learner
 * evaluation fragment with the visibility flag captured at construction.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.utils.RunTask;

public final class ExpressionEvaluationTimerCallback implements RunTask.TimerCallback {
    private final ExpressionLearnerEvaluationFragment fragment;
    private final boolean visible;

    public ExpressionEvaluationTimerCallback(ExpressionLearnerEvaluationFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void complete() {
        fragment.showDoneButton(visible);
    }
}
