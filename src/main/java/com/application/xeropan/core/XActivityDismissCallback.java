/*
 * UxShopFragment DismissCallback tied to one XActivity, calling the activity's resetScreenState
 * whenever onDismiss is invoked.
 */
package com.application.xeropan.core;

public final class XActivityDismissCallback implements com.application.xeropan.fragments.UxShopFragment.DismissCallback {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityDismissCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.resetScreenState();
    }
}
