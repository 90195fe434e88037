package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes clicks on expression detail views to their fragment.
 */
public final class ExpressionDetailsViewClickListener implements View.OnClickListener
{
    private final ExpressionLearnerDetailsFragment fragment;

    public ExpressionDetailsViewClickListener(final ExpressionLearnerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view is passed through so one handler can serve several views.
        this.fragment.onDetailsClick(view);
    }
}
