/*
 * Click listener that passes a MaterialRippleLayout captured at construction and the clicked view
 * to SimplePopupHelper.clearLayoutClickAndClose. The ripple layout need not be the clicked view,
 * so both are handed over.
 */
package com.application.xeropan.utils;

import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

public final class SimplePopupRippleClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final MaterialRippleLayout rippleLayout;

    public SimplePopupRippleClickListener(SimplePopupHelper simplePopupHelper, MaterialRippleLayout materialRippleLayout) {
        this.simplePopupHelper = simplePopupHelper;
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.clearLayoutClickAndClose(this.rippleLayout, view);
    }
}
