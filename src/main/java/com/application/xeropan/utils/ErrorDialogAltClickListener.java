/*
 * Click listener that holds an ErrorDialogHelper and an error dialog callback. On each click it
 * passes the callback and the clicked view to the helper's onCancelClicked.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class ErrorDialogAltClickListener implements View.OnClickListener
{
    private final ErrorDialogHelper helper;
    private final NotificationHelper.ErrorDialogCallback callback;

    public ErrorDialogAltClickListener(ErrorDialogHelper helper, NotificationHelper.ErrorDialogCallback callback)
    {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v)
    {
        helper.onCancelClicked( callback,  v);
    }
}
