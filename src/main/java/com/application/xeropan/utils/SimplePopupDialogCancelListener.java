/*
 * Dialog cancel listener that passes the context captured at construction and the cancelled dialog
 * to SimplePopupHelper.stopSoundAndClose. Cancelling this popup therefore takes a different helper
 * method than SimplePopupCancelListener.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.DialogInterface;

public final class SimplePopupDialogCancelListener implements DialogInterface.OnCancelListener {
    private final SimplePopupHelper simplePopupHelper;
    private final Context context;

    public SimplePopupDialogCancelListener(SimplePopupHelper simplePopupHelper, Context context) {
        this.simplePopupHelper = simplePopupHelper;
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.simplePopupHelper.stopSoundAndClose(this.context, dialogInterface);
    }
}
