/*
 * Click listener that forwards two captured TextViews, a caller click listener and the clicked
 * view to SimplePopupHelper.clearClicksAndRunListener. The wrapped listener is never invoked by
 * this class; whether and when it runs depends on the helper.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

public final class SimplePopupTwoTextClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final TextView textView;
    private final TextView textView2;
    private final View.OnClickListener clickListener;

    public SimplePopupTwoTextClickListener(SimplePopupHelper simplePopupHelper, TextView textView, TextView textView2, View.OnClickListener onClickListener) {
        this.simplePopupHelper = simplePopupHelper;
        this.textView = textView;
        this.textView2 = textView2;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Order is first TextView, second TextView, listener, clicked view; swapping the TextViews
        // at construction would reach the helper swapped.
        this.simplePopupHelper.clearClicksAndRunListener(this.textView, this.textView2, this.clickListener, view);
    }
}
