/*
 * Click listener that hands InputPopupHelper.onEditTextOkClicked the popup callback and a plain
 * EditText captured at construction, plus the clicked view. It is kept apart from
 * InputPopupEditTextClickListener because the helper has a separate method for each field type.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.EditText;

public final class InputPopupPlainEditTextClickListener implements View.OnClickListener {
    private final InputPopupHelper inputPopupHelper;
    private final InputPopupHelper.PopupCallback popupCallback;
    private final EditText editText;

    public InputPopupPlainEditTextClickListener(InputPopupHelper inputPopupHelper, InputPopupHelper.PopupCallback popupCallback, EditText editText) {
        this.inputPopupHelper = inputPopupHelper;
        this.popupCallback = popupCallback;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        this.inputPopupHelper.onEditTextOkClicked(this.popupCallback, this.editText, view);
    }
}
