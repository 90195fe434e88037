/*
 * Next callback for the check-box dialog that closes SimplePopupHelper's dialogs and then signals
 * the stored success callback. The list handed to onNext is not read.
 */
package com.application.xeropan.utils;

import com.application.xeropan.presentation.SimpleSuccessCallback;

import java.util.List;

public final class LanguageNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SimplePopupHelper simplePopupHelper;
    private final SimpleSuccessCallback successCallback;

    public LanguageNextCallback(SimplePopupHelper simplePopupHelper, SimpleSuccessCallback simpleSuccessCallback) {
        this.simplePopupHelper = simplePopupHelper;
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onNext(List list) {
        // Dialogs are closed before the callback runs.
        this.simplePopupHelper.closeDialogs();
        // A null callback is allowed; in that case only the dialogs are closed.
        if (this.successCallback != null) {
            this.successCallback.success();
        }
    }
}
