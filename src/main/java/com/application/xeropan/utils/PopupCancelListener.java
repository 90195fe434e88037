/*
 * Dialog cancel listener that hands the cancelled dialog to
 * SimplePopupHelper.closeOnDialogDestroy. It fires on back press or an outside touch, not on a
 * plain dismiss() call.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class PopupCancelListener implements DialogInterface.OnCancelListener
{
    private final SimplePopupHelper helper;

    public PopupCancelListener(SimplePopupHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        helper.closeOnDialogDestroy( dialog);
    }
}
