package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Keeps the product id, the product list and the deferred so the combined results can be matched
 * to the request that started it.
 */
public final class PurchaseDataCallback implements l.a.d_2 {
    private final SubscriptionComponent subscriptionComponent;
    private final String productId;
    private final List products;
    private final l.a.b_2 deferred;

    public PurchaseDataCallback(SubscriptionComponent subscriptionComponent, String productId, List products, l.a.b_2 deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.productId = productId;
        this.products = products;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object results) {
        subscriptionComponent.onDiscountedProductPricesLoaded(productId, products, deferred, (l.a.i.c_2) results);
    }
}
