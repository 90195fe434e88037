/*
 * Forwards every click, together with the clicked View, to onCloseDialogsClicked on the XActivity
 * given at construction.
 */
package com.application.xeropan.core;

public final class XActivityClickListener implements android.view.View.OnClickListener {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityClickListener(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        activity.onCloseDialogsClicked(view);
    }
}
