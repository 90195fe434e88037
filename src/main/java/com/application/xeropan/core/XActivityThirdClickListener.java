package com.application.xeropan.core;

/**
 * Forwards clicks to XActivity.onCloseDialogsPressed, passing the clicked view along unchanged.
 */
public final class XActivityThirdClickListener implements android.view.View.OnClickListener {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityThirdClickListener(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        activity.onCloseDialogsPressed(view);
    }
}
