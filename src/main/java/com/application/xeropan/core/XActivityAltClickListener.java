/*
 * Click listener holding one XActivity; each click calls its onCloseDialogsTapped with the View
 * that was clicked.
 */
package com.application.xeropan.core;

public final class XActivityAltClickListener implements android.view.View.OnClickListener {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityAltClickListener(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        activity.onCloseDialogsTapped(view);
    }
}
