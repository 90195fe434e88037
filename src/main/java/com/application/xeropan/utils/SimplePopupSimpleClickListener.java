/*
 * Click listener that forwards the clicked view to SimplePopupHelper.closeOnClick, the same call
 * SimplePopupHideClickListener makes.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class SimplePopupSimpleClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupSimpleClickListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.closeOnClick(view);
    }
}
