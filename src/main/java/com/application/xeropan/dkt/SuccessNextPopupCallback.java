/*
 * Dialog "next" handler that forwards the dialog's list to the static
 * DktRedirectManager.handleSuccessNext, together with the success callback and popup helper
 * captured at construction.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class SuccessNextPopupCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SimpleSuccessCallback successCallback;
    private final SimplePopupHelper popupHelper;

    public SuccessNextPopupCallback(SimpleSuccessCallback successCallback, SimplePopupHelper popupHelper) {
        this.successCallback = successCallback;
        this.popupHelper = popupHelper;
    }

    @Override
    public final void onNext(List list) {
        // The popup helper goes first and the success callback second, the reverse of the
        // constructor's order.
        DktRedirectManager.handleSuccessNext(popupHelper, successCallback, list);
    }
}
