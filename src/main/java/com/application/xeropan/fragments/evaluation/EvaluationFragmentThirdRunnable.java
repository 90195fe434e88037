/*
 * Runnable whose run() calls launchRateApp on the evaluation fragment passed to its constructor,
 * so that step can be scheduled for later.
 */
package com.application.xeropan.fragments.evaluation;

public final class EvaluationFragmentThirdRunnable implements Runnable {
    private final BaseEvaluationFragment fragment;

    public EvaluationFragmentThirdRunnable(BaseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.launchRateApp();
    }
}
