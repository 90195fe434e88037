package com.application.xeropan.utils;

import android.view.View;

/**
 * Report button of the error dialog: tells the stored error callback.
 */
public final class ErrorCallbackClickListener implements View.OnClickListener
{
    private final NotificationHelper.ErrorDialogCallback callback;

    public ErrorCallbackClickListener(NotificationHelper.ErrorDialogCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v)
    {
        if (callback != null) {
            callback.onErrorReport();
        }
    }
}
