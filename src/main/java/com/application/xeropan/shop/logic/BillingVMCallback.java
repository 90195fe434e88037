package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

/**
 * Resolves call-to-action prices through a static handler with the deferred.
 */
public final class BillingVMCallback implements l.a.d_2 {
    private final l.a.b_2 deferred;

    public BillingVMCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        SubscriptionComponent.onCtaBillingVMLoaded(deferred, (BillingVM) result);
    }
}
