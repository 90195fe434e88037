package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

/**
 * Resolves call-to-action prices through a static handler with the deferred.
 */
public final class BillingVMCallback implements org.jdeferred.DoneCallback {
    private final org.jdeferred.Deferred deferred;

    public BillingVMCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        SubscriptionComponent.onCtaBillingVMLoaded(deferred, (BillingVM) result);
    }
}
