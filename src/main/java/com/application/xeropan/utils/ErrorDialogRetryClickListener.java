/*
 * Click listener that calls onRetry on the stored error dialog callback, and does nothing when
 * that callback is null.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class ErrorDialogRetryClickListener implements View.OnClickListener {
    private final NotificationHelper.ErrorDialogCallback errorDialogCallback;

    public ErrorDialogRetryClickListener(NotificationHelper.ErrorDialogCallback errorDialogCallback) {
        this.errorDialogCallback = errorDialogCallback;
    }

    @Override
    public final void onClick(View view) {
        // A null callback is allowed, so a dialog built without one can still be tapped without a
        // NullPointerException.
        if (this.errorDialogCallback != null) {
            this.errorDialogCallback.onRetry();
        }
    }
}
