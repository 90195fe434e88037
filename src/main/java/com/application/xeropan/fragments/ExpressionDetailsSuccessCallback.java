package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that asks the fragment for the expression test again.
 */
public final class ExpressionDetailsSuccessCallback implements SimpleSuccessCallback {

    private final ExpressionLearnerDetailsFragment owner;

    public ExpressionDetailsSuccessCallback(final ExpressionLearnerDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        this.owner.getExpressionTest();
    }
}
