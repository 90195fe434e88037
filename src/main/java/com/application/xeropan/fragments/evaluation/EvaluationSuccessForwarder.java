/*
 * Success callback wrapper that, on success(), hands the wrapped callback to the fragment's
 * forwardSuccess instead of calling it directly, so the fragment controls how that callback is
 * invoked.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class EvaluationSuccessForwarder implements SimpleSuccessCallback {
    private final BaseEvaluationFragment fragment;
    private final SimpleSuccessCallback callback;

    public EvaluationSuccessForwarder(BaseEvaluationFragment fragment, SimpleSuccessCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void success() {
        fragment.forwardSuccess(callback);
    }
}
