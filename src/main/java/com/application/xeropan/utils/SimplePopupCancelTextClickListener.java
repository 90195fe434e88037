/*
 * Forwards a cancel-text click to the popup helper: the constructor captures the helper, both text
 * views and the wrapped listener, and onClick hands them over together with the clicked view.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Cancel text of the two-text popup: clears both texts' clicks, runs the wrapped listener and
 * closes the popup.
 */
public final class SimplePopupCancelTextClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final TextView okTextView;
    private final TextView cancelTextView;
    private final View.OnClickListener clickListener;

    public SimplePopupCancelTextClickListener(SimplePopupHelper simplePopupHelper, TextView okTextView, TextView cancelTextView, View.OnClickListener onClickListener) {
        this.simplePopupHelper = simplePopupHelper;
        this.okTextView = okTextView;
        this.cancelTextView = cancelTextView;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Clearing, running the listener and closing all happen in clearClicksAndRunSecondary;
        // this class holds only the captured references.
        this.simplePopupHelper.clearClicksAndRunSecondary(this.okTextView, this.cancelTextView, this.clickListener, view);
    }
}
