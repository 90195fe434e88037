/*
 * Click listener that hands InputPopupHelper.onAppCompatOkClicked the popup callback and the
 * AppCompatEditText captured at construction, plus the clicked view. The field is held by
 * reference, so the helper gets the live field with whatever it holds at click time.
 */
package com.application.xeropan.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public final class InputPopupEditTextClickListener implements View.OnClickListener {
    private final InputPopupHelper inputPopupHelper;
    private final InputPopupHelper.PopupCallback popupCallback;
    private final AppCompatEditText editText;

    public InputPopupEditTextClickListener(InputPopupHelper inputPopupHelper, InputPopupHelper.PopupCallback popupCallback, AppCompatEditText appCompatEditText) {
        this.inputPopupHelper = inputPopupHelper;
        this.popupCallback = popupCallback;
        this.editText = appCompatEditText;
    }

    @Override
    public final void onClick(View view) {
        // The edit text comes before the clicked view, matching the helper's parameter order.
        this.inputPopupHelper.onAppCompatOkClicked(this.popupCallback, this.editText, view);
    }
}
