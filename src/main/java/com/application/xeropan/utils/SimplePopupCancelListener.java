/*
 * Dialog cancel listener that hands the cancelled dialog to SimplePopupHelper.closeOnDialogHide. A
 * cancel caused by a back press or an outside touch therefore also goes through the helper.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class SimplePopupCancelListener implements DialogInterface.OnCancelListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupCancelListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.simplePopupHelper.closeOnDialogHide(dialogInterface);
    }
}
