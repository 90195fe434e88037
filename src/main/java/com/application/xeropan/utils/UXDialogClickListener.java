/*
 * Click listener that forwards the UXDialogManager captured at construction and the clicked view
 * to the static SimplePopupHelper.onNextButtonClick.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class UXDialogClickListener implements View.OnClickListener {
    private final UXDialogManager uxDialogManager;

    public UXDialogClickListener(UXDialogManager uXDialogManager) {
        this.uxDialogManager = uXDialogManager;
    }

    @Override
    public final void onClick(View view) {
        SimplePopupHelper.onNextButtonClick(this.uxDialogManager, view);
    }
}
