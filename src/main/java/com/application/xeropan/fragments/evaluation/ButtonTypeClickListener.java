/*
 * Click listener that binds one fixed button type to the evaluation fragment; each click calls
 * onButtonClicked with that type and the clicked view, so a single fragment method can serve every
 * button.
 */
package com.application.xeropan.fragments.evaluation;

import android.view.View;

import com.application.xeropan.views.ButtonView;

public final class ButtonTypeClickListener implements View.OnClickListener {
    private final BaseEvaluationFragment fragment;
    private final ButtonView.ButtonType buttonType;

    public ButtonTypeClickListener(BaseEvaluationFragment fragment, ButtonView.ButtonType buttonType) {
        this.fragment = fragment;
        this.buttonType = buttonType;
    }

    @Override
    public void onClick(View view) {
        fragment.onButtonClicked(buttonType, view);
    }
}
