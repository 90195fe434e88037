package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Billing listener that passes its result and list, with the captured deferred, to the component's
 * static store price handler.
 */
public final class DeferredPurchasesListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    private final org.jdeferred.Deferred deferred;

    public DeferredPurchasesListener(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        SubscriptionComponent.onInventoryResponse(deferred, billingResult, list);
    }
}
