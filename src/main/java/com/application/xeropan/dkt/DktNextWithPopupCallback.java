/*
 * Dialog "next" handler that forwards the dialog's list to the static
 * DktRedirectManager.handleListNext, together with the popup helper and dialog callback fixed at
 * construction.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class DktNextWithPopupCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final DialogCallback dialogCallback;
    private final SimplePopupHelper popupHelper;

    public DktNextWithPopupCallback(DialogCallback dialogCallback, SimplePopupHelper popupHelper) {
        this.dialogCallback = dialogCallback;
        this.popupHelper = popupHelper;
    }

    @Override
    public final void onNext(List list) {
        // Static call, so no manager instance is needed; the raw List from the dialog is passed
        // through as is.
        DktRedirectManager.handleListNext(popupHelper, dialogCallback, list);
    }
}
