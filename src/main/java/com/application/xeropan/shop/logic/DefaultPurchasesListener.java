/*
 * Stateless purchases-query listener that forwards the billing result and purchase list to the
 * static onLoadProductsPurchases.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

public final class DefaultPurchasesListener implements com.android.billingclient.api.PurchasesResponseListener {
    public static final DefaultPurchasesListener INSTANCE;

    static {
        INSTANCE = new DefaultPurchasesListener();
    }

    /**
     * Nothing is captured, so one shared instance serves every query, and the private constructor
     * blocks new instances from outside the class.
     */
    private DefaultPurchasesListener() {
    }

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        SubscriptionComponent.onLoadProductsPurchases(billingResult, list);
    }
}
