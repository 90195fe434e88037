/*
 * Dialog cancel handler that calls the static DktRedirectManager.handleCancelDialog with the popup
 * helper and dialog callback captured at construction, so it needs no manager instance.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

public final class PopupDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SimplePopupHelper popupHelper;
    private final DialogCallback dialogCallback;

    public PopupDialogCancelCallback(SimplePopupHelper popupHelper, DialogCallback dialogCallback) {
        this.popupHelper = popupHelper;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public final void onCancel() {
        // onCancel carries no data, so both arguments come from the fields.
        DktRedirectManager.handleCancelDialog(popupHelper, dialogCallback);
    }
}
