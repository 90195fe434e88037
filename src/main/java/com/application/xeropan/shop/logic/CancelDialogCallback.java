package com.application.xeropan.shop.logic;

import com.application.xeropan.utils.UXDialogManager;

/**
 * Cancelling the link-account dialog goes to the component's single cancel handler; no state is
 * carried.
 */
public final class CancelDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SubscriptionComponent subscriptionComponent;

    public CancelDialogCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onCancel() {
        subscriptionComponent.onLinkAccountDialogCancel();
    }
}
