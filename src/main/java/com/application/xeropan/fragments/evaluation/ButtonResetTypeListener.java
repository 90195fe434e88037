/*
 * Forwards a button reset to a ButtonResetHandler along with the button type fixed at
 * construction, so one handler can serve several buttons and tell their resets apart by that type.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;

public final class ButtonResetTypeListener implements ButtonViewWithSecondary.ButtonResetListener {
    private final BaseEvaluationFragment.ButtonResetHandler fragment;
    private final ButtonView.ButtonType buttonType;

    public ButtonResetTypeListener(BaseEvaluationFragment.ButtonResetHandler fragment, ButtonView.ButtonType buttonType) {
        this.fragment = fragment;
        this.buttonType = buttonType;
    }

    @Override
    public void onButtonReset() {
        fragment.handleButtonReset(buttonType);
    }
}
