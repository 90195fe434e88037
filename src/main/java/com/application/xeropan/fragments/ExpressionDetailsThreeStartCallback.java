package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that asks the fragment for the category expression test again, if it is still added.
 */
public final class ExpressionDetailsThreeStartCallback implements SimpleSuccessCallback
{            
    private final ExpressionLearnerDetailsFragment owner;

    public ExpressionDetailsThreeStartCallback(final ExpressionLearnerDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void success() {
        if (this.owner.isAdded())
            this.owner.getExpressionTestByCategory();
    }
}
