/*
 * Runnable whose run() calls showFinishButtonOnUiThread on the sample lesson evaluation fragment
 * held since construction, so that step can be posted or delayed.
 */
package com.application.xeropan.fragments.evaluation;

public final class SampleLessonFinishButtonRunnable implements Runnable {
    private final SampleLessonEvaluationFragment fragment;

    public SampleLessonFinishButtonRunnable(SampleLessonEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showFinishButtonOnUiThread();
    }
}
