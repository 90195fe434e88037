/*
 * Click listener that forwards a click, with the UXDialogManager captured at construction, to
 * SimplePopupHelper.onCancelClick. The dialog's own cancel for a manager goes to onCancelDismiss
 * instead.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class SimplePopupUxDialogClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final UXDialogManager uxDialogManager;

    public SimplePopupUxDialogClickListener(SimplePopupHelper simplePopupHelper, UXDialogManager uXDialogManager) {
        this.simplePopupHelper = simplePopupHelper;
        this.uxDialogManager = uXDialogManager;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.onCancelClick(this.uxDialogManager, view);
    }
}
