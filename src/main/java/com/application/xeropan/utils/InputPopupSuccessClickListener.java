/*
 * Click listener that passes its SimpleSuccessCallback and the clicked view to the static
 * InputPopupHelper.onSuccessButtonClick. It needs no helper instance, only the callback.
 */
package com.application.xeropan.utils;

import android.view.View;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class InputPopupSuccessClickListener implements View.OnClickListener {
    private final SimpleSuccessCallback successCallback;

    public InputPopupSuccessClickListener(SimpleSuccessCallback simpleSuccessCallback) {
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onClick(View view) {
        InputPopupHelper.onSuccessButtonClick(this.successCallback, view);
    }
}
