/*
 * Dialog cancel listener that forwards the cancel to InputPopupHelper.onDialogCancelled with the
 * popup callback captured at construction. Together with InputPopupCallbackClickListener, it gives
 * the helper the same callback whether the popup is closed by a button or by the dialog itself.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class InputPopupCancelListener implements DialogInterface.OnCancelListener {
    private final InputPopupHelper inputPopupHelper;
    private final InputPopupHelper.PopupCallback popupCallback;

    public InputPopupCancelListener(InputPopupHelper inputPopupHelper, InputPopupHelper.PopupCallback popupCallback) {
        this.inputPopupHelper = inputPopupHelper;
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.inputPopupHelper.onDialogCancelled(this.popupCallback, dialogInterface);
    }
}
