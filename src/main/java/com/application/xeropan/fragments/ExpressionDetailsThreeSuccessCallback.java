package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that asks the fragment for the category expression test again.
 */
public final class ExpressionDetailsThreeSuccessCallback implements SimpleSuccessCallback
{            
    private final ExpressionLearnerDetailsFragment owner;
    
    public ExpressionDetailsThreeSuccessCallback(final ExpressionLearnerDetailsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void success() {
        this.owner.getExpressionTestByCategory();
    }
}
