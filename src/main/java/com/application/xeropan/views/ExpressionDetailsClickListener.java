/*
 * Click listener that forwards each click, with the clicked view, to onPlayAudioClick of the
 * stored ExpressionDetailsView.
 */
package com.application.xeropan.views;

import android.view.View;

public final class ExpressionDetailsClickListener implements View.OnClickListener {
    private final ExpressionDetailsView view;

    public ExpressionDetailsClickListener(ExpressionDetailsView expressionDetailsView) {
        this.view = expressionDetailsView;
    }

    @Override
    public final void onClick(View view) {
        this.view.onPlayAudioClick(view);
    }
}
