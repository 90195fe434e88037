package com.application.xeropan.utils;

import android.view.View;

/**
 * Forwards the click to NotificationHelper together with the stored error callback.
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
        NotificationHelper.access$2200( callback,  v);
    }
}
