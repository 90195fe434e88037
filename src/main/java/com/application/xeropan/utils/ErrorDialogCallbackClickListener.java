/*
 * Click listener that holds only an error dialog callback. Each click goes, with the clicked view,
 * to the static ErrorDialogHelper.onErrorReportClicked, so no helper instance is kept.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class ErrorDialogCallbackClickListener implements View.OnClickListener
{
    private final NotificationHelper.ErrorDialogCallback callback;

    public ErrorDialogCallbackClickListener(NotificationHelper.ErrorDialogCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v)
    {
        ErrorDialogHelper.onErrorReportClicked( callback,  v);
    }
}
