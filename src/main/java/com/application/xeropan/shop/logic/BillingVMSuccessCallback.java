/*
 * Done callback that casts the result to BillingVM and hands it, with the deferred captured at
 * construction, to the static onCtaBillingVMResolved.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.shop.model.BillingVM;

public final class BillingVMSuccessCallback implements org.jdeferred.DoneCallback {
    private final org.jdeferred.Deferred deferred;

    public BillingVMSuccessCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        SubscriptionComponent.onCtaBillingVMResolved(deferred, (BillingVM) result);
    }
}
