/*
 * Click listener that forwards a click to InputPopupHelper.onOkClicked with the popup callback
 * captured at construction. Unlike the two edit-text variants, it passes no input field.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class InputPopupSimpleClickListener implements View.OnClickListener {
    private final InputPopupHelper inputPopupHelper;
    private final InputPopupHelper.PopupCallback popupCallback;

    public InputPopupSimpleClickListener(InputPopupHelper inputPopupHelper, InputPopupHelper.PopupCallback popupCallback) {
        this.inputPopupHelper = inputPopupHelper;
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onClick(View view) {
        this.inputPopupHelper.onOkClicked(this.popupCallback, view);
    }
}
