package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that asks the fragment for the expression test again, if it is still added.
 */
public final class ExpressionDetailsNoArgCallback implements SimpleSuccessCallback {

    private final ExpressionLearnerDetailsFragment owner;

    public ExpressionDetailsNoArgCallback(final ExpressionLearnerDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        if (this.owner.isAdded())
            this.owner.getExpressionTest();
    }
}
