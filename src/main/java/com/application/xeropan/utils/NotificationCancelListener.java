/*
 * Dialog cancel listener that remembers a NotificationHelper and a positive and a negative click
 * listener. When the dialog is cancelled by back press or an outside touch, it passes both
 * listeners and the dialog to handleDialogDismiss.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;
import android.view.View;

public final class NotificationCancelListener implements DialogInterface.OnCancelListener
{
    private final NotificationHelper helper;
    private final View.OnClickListener positiveListener;
    private final View.OnClickListener negativeListener;

    public NotificationCancelListener(NotificationHelper helper, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener)
    {
        this.helper = helper;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // This runs only on cancel. A plain dismiss() call does not fire an OnCancelListener, so
        // dismissals made in code skip this path.
        helper.handleDialogDismiss( positiveListener,  negativeListener,  dialog);
    }
}
