/*
 * Click listener that forwards a click to InputPopupHelper.onCancelClicked, handing the helper the
 * popup callback captured at construction together with the clicked view.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class InputPopupCallbackClickListener implements View.OnClickListener {
    private final InputPopupHelper inputPopupHelper;
    private final InputPopupHelper.PopupCallback popupCallback;

    public InputPopupCallbackClickListener(InputPopupHelper inputPopupHelper, InputPopupHelper.PopupCallback popupCallback) {
        this.inputPopupHelper = inputPopupHelper;
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onClick(View view) {
        this.inputPopupHelper.onCancelClicked(this.popupCallback, view);
    }
}
