/*
 * Click listener that forwards the clicked view to SimplePopupHelper.closeOnClick. It makes the
 * same call as SimplePopupSimpleClickListener.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class SimplePopupHideClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupHideClickListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        // Uses closeOnClick, which is separate from the cancel path.
        this.simplePopupHelper.closeOnClick(view);
    }
}
