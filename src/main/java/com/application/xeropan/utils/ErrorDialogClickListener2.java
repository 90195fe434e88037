package com.application.xeropan.utils;

import android.view.View;

/**
 * Dismiss click handler for the error dialog, using a static helper.
 */
public final class ErrorDialogClickListener2 implements View.OnClickListener {
    private final NotificationHelper.ErrorDialogCallback errorDialogCallback;

    public ErrorDialogClickListener2(NotificationHelper.ErrorDialogCallback errorDialogCallback) {
        this.errorDialogCallback = errorDialogCallback;
    }

    @Override
    public final void onClick(View view) {
        // The error callback is passed before the clicked view.
        NotificationHelper.onErrorDismissClick(this.errorDialogCallback, view);
    }
}
