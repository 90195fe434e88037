/*
 * Runnable whose run() calls openLoginFragment on the evaluation fragment given at construction,
 * so that action can be posted or delayed.
 */
package com.application.xeropan.fragments.evaluation;

public final class EvaluationFragmentActionRunnable implements Runnable {
    private final BaseEvaluationFragment fragment;

    public EvaluationFragmentActionRunnable(BaseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openLoginFragment();
    }
}
