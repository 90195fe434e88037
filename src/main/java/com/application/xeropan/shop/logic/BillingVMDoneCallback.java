/*
 * jdeferred done callback that casts the resolved value to BillingVM and passes it to the captured
 * component's onProductSelected; a value of another type throws ClassCastException, while null
 * passes the cast.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

public final class BillingVMDoneCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;

    public BillingVMDoneCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onProductSelected((BillingVM) result);
    }
}
