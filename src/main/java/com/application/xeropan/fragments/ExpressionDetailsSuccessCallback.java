package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Forwards success to the expression details inner object, not the fragment itself.
 */
public final class ExpressionDetailsSuccessCallback implements SimpleSuccessCallback {

    private final ExpressionLearnerDetailsFragment$2 owner;

    public ExpressionDetailsSuccessCallback(final ExpressionLearnerDetailsFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        // Calls the inner object's handler; no data travels with the signal.
        this.owner.onDetailsSuccess();
    }
}
