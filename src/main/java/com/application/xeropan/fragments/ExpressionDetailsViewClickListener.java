package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes clicks on the start lesson button to its fragment.
 */
public final class ExpressionDetailsViewClickListener implements View.OnClickListener
{
    private final ExpressionLearnerDetailsFragment fragment;

    public ExpressionDetailsViewClickListener(final ExpressionLearnerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.startButtonClicked();
    }
}
