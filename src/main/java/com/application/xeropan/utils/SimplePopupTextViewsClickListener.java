/*
 * Click listener that forwards two captured TextViews, a caller click listener and the clicked
 * view to SimplePopupHelper.clearClicksAndRunSecondary. Its fields and constructor match
 * SimplePopupTwoTextClickListener, so choosing between the two classes only picks which helper
 * method runs, with the same arguments in the same order.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

public final class SimplePopupTextViewsClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final TextView textView;
    private final TextView textView2;
    /**
     * The caller's listener is handed to the helper, not called here.
     */
    private final View.OnClickListener clickListener;

    public SimplePopupTextViewsClickListener(SimplePopupHelper simplePopupHelper, TextView textView, TextView textView2, View.OnClickListener onClickListener) {
        this.simplePopupHelper = simplePopupHelper;
        this.textView = textView;
        this.textView2 = textView2;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Calls clearClicksAndRunSecondary, which is not the same as clearClicksAndRunListener.
        this.simplePopupHelper.clearClicksAndRunSecondary(this.textView, this.textView2, this.clickListener, view);
    }
}
