/*
 * Cancel listener that forwards a dialog's cancel event to NotificationHelper.onInfoBarCancelled.
 * It passes along a view and a global layout listener fixed at construction, so the helper gets
 * back the same layout listener instance the caller handed in, together with the cancelled dialog.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;

public final class DialogCancelWithLayoutListener implements DialogInterface.OnCancelListener {
    private final NotificationHelper notificationHelper;
    private final View view;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public DialogCancelWithLayoutListener(NotificationHelper notificationHelper, View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.notificationHelper = notificationHelper;
        this.view = view;
        this.layoutListener = onGlobalLayoutListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The arguments go in the order view, layout listener, cancelled dialog.
        this.notificationHelper.onInfoBarCancelled(this.view, this.layoutListener, dialogInterface);
    }
}
