/*
 * Stateless singleton success callback whose success() calls the static
 * BaseEvaluationFragment.onEvaluationCompleted; the private constructor makes INSTANCE the one
 * shared object.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class EvaluationCompletionCallback implements SimpleSuccessCallback {
    public static final EvaluationCompletionCallback INSTANCE = new EvaluationCompletionCallback();

    private EvaluationCompletionCallback() {
    }

    @Override
    public void success() {
        BaseEvaluationFragment.onEvaluationCompleted();
    }
}
