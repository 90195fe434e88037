package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

/**
 * Passes the resolved BillingVM to the deferred through a static handler.
 */
public final class BillingVMSuccessCallback implements l.a.d_2 {
    private final l.a.b_2 deferred;

    public BillingVMSuccessCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        SubscriptionComponent.onCtaBillingVMResolved(deferred, (BillingVM) result);
    }
}
