/*
 * Runnable that calls ExpressionPopupHelper.resetDialog with the cancel listener captured at
 * construction. This lets the call be posted or scheduled wherever only a Runnable is accepted.
 */
package com.application.xeropan.utils;

import android.content.DialogInterface;

public final class ExpressionPopupCancelRunnable implements Runnable {
    private final ExpressionPopupHelper expressionPopupHelper;
    private final DialogInterface.OnCancelListener cancelListener;

    public ExpressionPopupCancelRunnable(ExpressionPopupHelper expressionPopupHelper, DialogInterface.OnCancelListener onCancelListener) {
        this.expressionPopupHelper = expressionPopupHelper;
        this.cancelListener = onCancelListener;
    }

    @Override
    public final void run() {
        // Each run makes the same call with the same listener instance.
        this.expressionPopupHelper.resetDialog(this.cancelListener);
    }
}
