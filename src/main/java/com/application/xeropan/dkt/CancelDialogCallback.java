/*
 * Passes a checkbox dialog's cancel event to the static DktRedirectManager.handleCancelDialog,
 * along with the popup helper and dialog callback captured at construction.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.SimplePopupHelper;

public final class CancelDialogCallback
    implements com.application.xeropan.utils.UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback
{

    private final SimplePopupHelper popupHelper;
    private final DialogCallback callback;

    public CancelDialogCallback(SimplePopupHelper popupHelper, DialogCallback callback) {
        this.popupHelper = popupHelper;
        this.callback = callback;
    }

    /**
     * No manager instance is involved because the handler is a static method.
     */
    @Override
    public final void onCancel() {
        DktRedirectManager.handleCancelDialog(popupHelper, callback);
    }
}
