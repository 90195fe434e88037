/*
 * Click listener that forwards a click to ExpressionPopupHelper.onCloseClicked, adding the context
 * and cancel listener captured at construction. It takes the same arguments as
 * ExpressionPopupCancelListener, so a tap and a dialog cancel reach the helper with matching
 * context and listener.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class ExpressionPopupClickListener implements View.OnClickListener {
    private final ExpressionPopupHelper expressionPopupHelper;
    private final Context context;
    private final DialogInterface.OnCancelListener cancelListener;

    public ExpressionPopupClickListener(ExpressionPopupHelper expressionPopupHelper, Context context, DialogInterface.OnCancelListener onCancelListener) {
        this.expressionPopupHelper = expressionPopupHelper;
        this.context = context;
        this.cancelListener = onCancelListener;
    }

    @Override
    public final void onClick(View view) {
        this.expressionPopupHelper.onCloseClicked(this.context, this.cancelListener, view);
    }
}
