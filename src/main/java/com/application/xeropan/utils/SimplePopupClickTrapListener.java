/*
 * Forwards the tap to closeOnViewClick, the same call the close button listener makes, so both
 * paths close the dialog the same way. The listener keeps no state beyond its helper.
 */
package com.application.xeropan.utils;

import android.view.View;

/**
 * Tap area around the close button, shown while the dialog's inputs take the keyboard; a tap on it
 * closes the dialog like the button.
 */
public final class SimplePopupClickTrapListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupClickTrapListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.closeOnViewClick(view);
    }
}
