package com.application.xeropan.utils;

import android.view.View;

/**
 * Dismiss click handler for the error dialog: tells the callback of the cancel.
 */
public final class ErrorDialogClickListener2 implements View.OnClickListener {
    private final NotificationHelper.ErrorDialogCallback errorDialogCallback;

    public ErrorDialogClickListener2(NotificationHelper.ErrorDialogCallback errorDialogCallback) {
        this.errorDialogCallback = errorDialogCallback;
    }

    @Override
    public final void onClick(View view) {
        if (this.errorDialogCallback != null) {
            this.errorDialogCallback.onCancel();
        }
    }
}
