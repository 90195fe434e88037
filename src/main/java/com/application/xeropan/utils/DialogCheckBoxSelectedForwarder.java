/*
 * Adapts the check-box callback of UXDialogManager's check-box dialog handler into a call on
 * UXDialogManager.onCheckBoxToggled. It adds the main button view captured at construction, so
 * each toggle reaches the manager together with that button.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.views.UxMainButtonView;

public final class DialogCheckBoxSelectedForwarder implements UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback {
    private final UXDialogManager uxDialogManager;
    private final UxMainButtonView uxMainButtonView;

    public DialogCheckBoxSelectedForwarder(UXDialogManager uXDialogManager, UxMainButtonView uxMainButtonView) {
        this.uxDialogManager = uXDialogManager;
        this.uxMainButtonView = uxMainButtonView;
    }

    @Override
    public final void checkBoxClicked(DialogItemWithCheckBoxVM dialogItemWithCheckBoxVM, boolean isChecked) {
        // The item and its checked flag are passed on unchanged, exactly as the dialog handler
        // reported them.
        this.uxDialogManager.onCheckBoxToggled(this.uxMainButtonView, dialogItemWithCheckBoxVM, isChecked);
    }
}
