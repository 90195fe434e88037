/*
 * Adapts the secondary-button animation callback to the evaluation fragment by passing each
 * reported enabled state straight to updatePrimaryButtonVisibility on the fragment given at
 * construction.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.views.ButtonViewWithSecondary;

public final class ButtonAnimationStateListener implements ButtonViewWithSecondary.ButtonAnimationListener {
    private final BaseEvaluationFragment fragment;

    public ButtonAnimationStateListener(BaseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonStateChanged(boolean enabled) {
        fragment.updatePrimaryButtonVisibility(enabled);
    }
}
