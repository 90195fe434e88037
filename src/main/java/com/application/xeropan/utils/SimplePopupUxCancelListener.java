/*
 * Dialog cancel listener that passes a captured UXDialogManager and the cancelled dialog to
 * SimplePopupHelper.onCancelDismiss. For the same manager, clicks go to onCancelClick through
 * SimplePopupUxDialogClickListener.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class SimplePopupUxCancelListener implements DialogInterface.OnCancelListener {
    private final SimplePopupHelper simplePopupHelper;
    private final UXDialogManager uxDialogManager;

    public SimplePopupUxCancelListener(SimplePopupHelper simplePopupHelper, UXDialogManager uXDialogManager) {
        this.simplePopupHelper = simplePopupHelper;
        this.uxDialogManager = uXDialogManager;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.simplePopupHelper.onCancelDismiss(this.uxDialogManager, dialogInterface);
    }
}
