/*
 * Click listener that passes its SimpleSuccessCallback and the clicked view to the static
 * InputPopupHelper.onSuccessClick. InputPopupSuccessClickListener is built the same way but calls
 * onSuccessButtonClick.
 */
package com.application.xeropan.utils;

import android.view.View;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class SimpleSuccessInputClickListener implements View.OnClickListener {
    private final SimpleSuccessCallback successCallback;

    public SimpleSuccessInputClickListener(SimpleSuccessCallback simpleSuccessCallback) {
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onClick(View view) {
        InputPopupHelper.onSuccessClick(this.successCallback, view);
    }
}
