package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Second success adapter for the same inner details object as ExpressionDetailsSuccessCallback.
 */
public final class ExpressionDetailsNoArgCallback implements SimpleSuccessCallback {

    private final ExpressionLearnerDetailsFragment$2 owner;

    public ExpressionDetailsNoArgCallback(final ExpressionLearnerDetailsFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        // Calls a different handler than ExpressionDetailsSuccessCallback, so the two are not
        // interchangeable.
        this.owner.onDetailsNoArgSuccess();
    }
}
