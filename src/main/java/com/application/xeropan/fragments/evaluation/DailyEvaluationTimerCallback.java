/*
 * Timer callback that, when complete() is called, runs showDoneButton on the daily evaluation
 * fragment with the visibility flag captured when the callback was built.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.utils.RunTask;

public final class DailyEvaluationTimerCallback implements RunTask.TimerCallback {
    private final DailyLessonEvaluationFragment fragment;
    private final boolean visible;

    public DailyEvaluationTimerCallback(DailyLessonEvaluationFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void complete() {
        fragment.showDoneButton(visible);
    }
}
