package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Casts the result to List without checking its elements; the component must handle whatever
 * element type arrives.
 */
public final class ProductsDoneCallback implements l.a.d_2 {
    private final SubscriptionComponent subscriptionComponent;
    private final l.a.b_2 deferred;

    public ProductsDoneCallback(SubscriptionComponent subscriptionComponent, l.a.b_2 deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onDiscountProductsLoaded(deferred, (List) result);
    }
}
