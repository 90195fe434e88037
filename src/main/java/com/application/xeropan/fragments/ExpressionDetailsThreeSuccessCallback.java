package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Success callback bound to the third details inner object.
 */
public final class ExpressionDetailsThreeSuccessCallback implements SimpleSuccessCallback
{            
    private final ExpressionLearnerDetailsFragment$3 owner;
    
    public ExpressionDetailsThreeSuccessCallback(final ExpressionLearnerDetailsFragment$3 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void success() {
        // Signals success with no payload; the owner holds any needed state.
        this.owner.onDetailsThreeSuccess();
    }
}
