/*
 * Dialog cancel listener that hands the cancelled dialog to SimplePopupHelper.closeOnDismiss.
 * Despite that name, it fires only on cancel, not on a plain dismiss() call.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class PopupDialogCancelListener implements DialogInterface.OnCancelListener
{
    private final SimplePopupHelper helper;

    public PopupDialogCancelListener(SimplePopupHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        helper.closeOnDismiss( dialog);
    }
}
