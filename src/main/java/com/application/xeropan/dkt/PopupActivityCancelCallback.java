/*
 * Dialog cancel handler that calls handleActivityDialogCancel on the manager with the popup helper
 * and activity captured at construction, since onCancel itself receives no arguments.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

public final class PopupActivityCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final DktRedirectManager redirectManager;
    private final SimplePopupHelper popupHelper;
    private final XActivity activity;

    public PopupActivityCancelCallback(DktRedirectManager redirectManager, SimplePopupHelper popupHelper, XActivity activity) {
        this.redirectManager = redirectManager;
        this.popupHelper = popupHelper;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // Instance call, unlike the static handler used by PopupDialogCancelCallback, so the
        // manager reference is required here.
        redirectManager.handleActivityDialogCancel(popupHelper, activity);
    }
}
