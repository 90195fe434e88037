package com.application.xeropan.shop.logic;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

/**
 * The flag is fixed at construction and given back, along with the list, when the
 * successful payment dialog moves on.
 */
public final class BooleanDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final boolean flag;

    public BooleanDialogNextCallback(SubscriptionComponent subscriptionComponent, boolean flag) {
        this.subscriptionComponent = subscriptionComponent;
        this.flag = flag;
    }

    @Override
    public final void onNext(List list) {
        subscriptionComponent.onSuccessfulPaymentConfirmed(flag, list);
    }
}
