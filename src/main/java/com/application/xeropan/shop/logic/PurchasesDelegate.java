/*
 * SKU details listener that adds no behaviour of its own: the result and list go straight to the
 * listener captured at construction.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Wraps another listener and passes every response on to it unchanged.
 */
public final class PurchasesDelegate implements com.android.billingclient.api.SkuDetailsResponseListener {
    /**
     * Must be non-null by the first response, or the forwarding call throws NullPointerException.
     */
    private final com.android.billingclient.api.SkuDetailsResponseListener listener;

    public PurchasesDelegate(com.android.billingclient.api.SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        listener.onSkuDetailsResponse(billingResult, list);
    }
}
