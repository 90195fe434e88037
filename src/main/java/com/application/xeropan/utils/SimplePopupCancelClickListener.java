/*
 * Click listener that passes the clicked view to SimplePopupHelper.cancelDialog.
 * SimplePopupCancelListener handles the dialog's own cancel instead.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class SimplePopupCancelClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupCancelClickListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.cancelDialog(view);
    }
}
