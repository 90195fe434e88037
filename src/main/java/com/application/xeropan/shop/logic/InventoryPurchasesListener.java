/*
 * SKU details listener that forwards the billing result and list, together with the deferred
 * captured at construction, to the static onInventoryResponse.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

public final class InventoryPurchasesListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    private final org.jdeferred.Deferred deferred;

    public InventoryPurchasesListener(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        SubscriptionComponent.onInventoryResponse(deferred, billingResult, list);
    }
}
