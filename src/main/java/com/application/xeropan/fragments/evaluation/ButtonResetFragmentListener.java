/*
 * Turns each button reset notification into a handleNextButton call on the evaluation fragment
 * held since construction; it keeps no other state and passes no arguments.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.views.ButtonViewWithSecondary;

public final class ButtonResetFragmentListener implements ButtonViewWithSecondary.ButtonResetListener {
    private final BaseEvaluationFragment fragment;

    public ButtonResetFragmentListener(BaseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonReset() {
        fragment.handleNextButton();
    }
}
