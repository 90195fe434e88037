package com.application.xeropan.tests.view;

import android.view.View;

/**
 * Shared stateless long-click listener; the single instance can be reused on any number of views.
 */
public final class PopupLongClickListener implements View.OnLongClickListener {

    public final static PopupLongClickListener INSTANCE = new PopupLongClickListener();

    private PopupLongClickListener() { }

    @Override
    public final boolean onLongClick(View v) {
        // The return value tells the framework whether the long click was consumed.
        return TestCorrectionPopupView.access$1900(v);
    }

}
