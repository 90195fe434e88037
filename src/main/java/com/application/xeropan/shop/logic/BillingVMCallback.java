package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

/**
 * Passes the best deal BillingVM to the deferred through a static handler.
 */
public final class BillingVMCallback implements org.jdeferred.DoneCallback {
    private final org.jdeferred.Deferred deferred;

    public BillingVMCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        SubscriptionComponent.onCtaBillingVMResolved(deferred, (BillingVM) result);
    }
}
