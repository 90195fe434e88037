/*
 * Runnable that calls onCloseRequested on the evaluation fragment with the button type captured at
 * construction, so the close request can be scheduled and run later.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.views.ButtonView;

public final class ButtonTypeRunnable implements Runnable {
    private final BaseEvaluationFragment fragment;
    private final ButtonView.ButtonType buttonType;

    public ButtonTypeRunnable(BaseEvaluationFragment fragment, ButtonView.ButtonType buttonType) {
        this.fragment = fragment;
        this.buttonType = buttonType;
    }

    @Override
    public void run() {
        fragment.onCloseRequested(buttonType);
    }
}
