/*
 * Click listener that passes a captured TextView and the clicked view to
 * SimplePopupHelper.clearClickAndClose. The TextView is fixed at construction and may differ from
 * the view actually tapped, so both are handed over.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

public final class SimplePopupTextClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final TextView textView;

    public SimplePopupTextClickListener(SimplePopupHelper simplePopupHelper, TextView textView) {
        this.simplePopupHelper = simplePopupHelper;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.clearClickAndClose(this.textView, view);
    }
}
