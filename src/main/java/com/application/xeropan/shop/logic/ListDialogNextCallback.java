/*
 * Next action that calls onUnsuccessfulPaymentClosed on the component captured at construction and
 * stores nothing else.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

/**
 * The unsuccessful payment dialog's list reaches the component without change.
 */
public final class ListDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SubscriptionComponent subscriptionComponent;

    public ListDialogNextCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onNext(List list) {
        // Whatever list the dialog supplies is passed along, and a null list is forwarded as null.
        subscriptionComponent.onUnsuccessfulPaymentClosed(list);
    }
}
