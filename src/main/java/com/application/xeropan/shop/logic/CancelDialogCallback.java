package com.application.xeropan.shop.logic;

import com.application.xeropan.utils.UXDialogManager;

/**
 * Cancelling the unsuccessful payment dialog closes the sales dialogs; no state is
 * carried.
 */
public final class CancelDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SubscriptionComponent subscriptionComponent;

    public CancelDialogCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onCancel() {
        subscriptionComponent.closeSalesDialogs();
    }
}
