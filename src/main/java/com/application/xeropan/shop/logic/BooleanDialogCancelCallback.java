/*
 * Cancel action for a checkbox dialog: onCancel calls onSuccessfulPaymentCancelled on the
 * component with the flag chosen at construction.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.utils.UXDialogManager;

public final class BooleanDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SubscriptionComponent subscriptionComponent;
    /**
     * The flag is fixed per instance, so each flag value needs its own callback object.
     */
    private final boolean flag;

    public BooleanDialogCancelCallback(SubscriptionComponent subscriptionComponent, boolean flag) {
        this.subscriptionComponent = subscriptionComponent;
        this.flag = flag;
    }

    @Override
    public final void onCancel() {
        subscriptionComponent.onSuccessfulPaymentCancelled(flag);
    }
}
