/*
 * Done callback for a combined jdeferred promise: it casts the result to MultipleResults and
 * forwards it, with the product id, product list and deferred fixed at construction, to
 * onSkuDetailsLoaded.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

public final class PurchaseDataCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final String productId;
    private final List products;
    private final org.jdeferred.Deferred deferred;

    public PurchaseDataCallback(SubscriptionComponent subscriptionComponent, String productId, List products, org.jdeferred.Deferred deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.productId = productId;
        this.products = products;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object results) {
        // A result that is not MultipleResults throws ClassCastException here.
        subscriptionComponent.onSkuDetailsLoaded(productId, products, deferred, (org.jdeferred.multiple.MultipleResults) results);
    }
}
