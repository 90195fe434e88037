package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Second callback for the third details inner object, with its own handler.
 */
public final class ExpressionDetailsThreeStartCallback implements SimpleSuccessCallback
{            
    private final ExpressionLearnerDetailsFragment$3 owner;

    public ExpressionDetailsThreeStartCallback(final ExpressionLearnerDetailsFragment$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        // Not interchangeable with ExpressionDetailsThreeSuccessCallback, which calls another
        // handler.
        this.owner.onDetailsThreeStart();
    }
}
