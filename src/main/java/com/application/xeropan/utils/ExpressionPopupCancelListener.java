/*
 * Cancel listener that routes a dialog's cancel event to ExpressionPopupHelper.onDialogCancelled.
 * It adds the context and the caller's own cancel listener, both captured at construction. The
 * caller's listener reaches the helper as an argument instead of being registered on the dialog
 * directly.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.DialogInterface;

public final class ExpressionPopupCancelListener implements DialogInterface.OnCancelListener {
    private final ExpressionPopupHelper expressionPopupHelper;
    private final Context context;
    private final DialogInterface.OnCancelListener cancelListener;

    public ExpressionPopupCancelListener(ExpressionPopupHelper expressionPopupHelper, Context context, DialogInterface.OnCancelListener onCancelListener) {
        this.expressionPopupHelper = expressionPopupHelper;
        this.context = context;
        this.cancelListener = onCancelListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The argument order is context, caller's cancel listener, then the cancelled dialog.
        this.expressionPopupHelper.onDialogCancelled(this.context, this.cancelListener, dialogInterface);
    }
}
