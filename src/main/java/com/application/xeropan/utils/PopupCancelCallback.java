/*
 * Dialog cancel listener that passes the cancelled dialog to
 * SimplePopupHelper.closeOnCancelDialog. It fires on back press or an outside touch, not on a
 * plain dismiss() call.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class PopupCancelCallback implements DialogInterface.OnCancelListener
{
    private final SimplePopupHelper helper;

    public PopupCancelCallback(SimplePopupHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        helper.closeOnCancelDialog( dialog);
    }
}
