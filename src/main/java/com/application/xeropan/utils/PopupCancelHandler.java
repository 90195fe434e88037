/*
 * Dialog cancel listener that hands the cancelled dialog to SimplePopupHelper.closeOnDialogCancel.
 * It fires on back press or an outside touch, not on a plain dismiss() call.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class PopupCancelHandler implements DialogInterface.OnCancelListener
{
    private final SimplePopupHelper helper;

    public PopupCancelHandler(SimplePopupHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        helper.closeOnDialogCancel( dialog);
    }
}
