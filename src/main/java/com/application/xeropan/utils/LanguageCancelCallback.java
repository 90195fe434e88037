/*
 * Cancel callback for UXDialogManager's check-box dialog that calls success on the stored
 * SimpleSuccessCallback. A cancelled dialog is therefore reported to the caller through the
 * success path.
 */
package com.application.xeropan.utils;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LanguageCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SimpleSuccessCallback successCallback;

    public LanguageCancelCallback(SimpleSuccessCallback simpleSuccessCallback) {
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onCancel() {
        // With a null callback, cancelling does nothing.
        if (this.successCallback != null) {
            this.successCallback.success();
        }
    }
}
