/*
 * Runnable whose run() calls displayLanguageCollisionTooltip on the evaluation fragment passed to
 * its constructor, so the tooltip step can be scheduled.
 */
package com.application.xeropan.fragments.evaluation;

public final class EvaluationFragmentSecondRunnable implements Runnable {
    private final BaseEvaluationFragment fragment;

    public EvaluationFragmentSecondRunnable(BaseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.displayLanguageCollisionTooltip();
    }
}
