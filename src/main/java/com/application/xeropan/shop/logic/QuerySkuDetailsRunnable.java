/*
 * The manager, SKU ids, SKU type and response listener are captured at construction. run passes
 * them unchanged to BillingManager.querySkuDetails, so the query happens when the Runnable is
 * executed, on whatever thread executes it.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Holds the arguments of one product details query so it can be run later as a Runnable.
 */
public final class QuerySkuDetailsRunnable implements Runnable {
    private final BillingManager billingManager;
    private final List<String> skuList;
    private final String skuType;
    private final com.android.billingclient.api.SkuDetailsResponseListener listener;

    public QuerySkuDetailsRunnable(BillingManager billingManager, List<String> skuList, String skuType, com.android.billingclient.api.SkuDetailsResponseListener listener) {
        this.billingManager = billingManager;
        this.skuList = skuList;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The list is held by reference, so changes made to it before run are seen by the query.
        billingManager.querySkuDetails(skuList, skuType, listener);
    }
}
