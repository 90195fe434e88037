/*
 * Click listener that keeps an ErrorDialogHelper and an error dialog callback. It forwards every
 * click, with the clicked view, to the helper's onRetryClicked.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class ErrorDialogClickListener implements View.OnClickListener
{
    private final ErrorDialogHelper helper;
    private final NotificationHelper.ErrorDialogCallback callback;

    public ErrorDialogClickListener(ErrorDialogHelper helper, NotificationHelper.ErrorDialogCallback callback)
    {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v)
    {
        helper.onRetryClicked( callback,  v);
    }
}
