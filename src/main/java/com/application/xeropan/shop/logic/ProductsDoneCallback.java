/*
 * Done callback that casts the result to a raw List, so element types are not checked here, and
 * gives it with the captured deferred to resolveHighlightedProduct.
 */
package com.application.xeropan.shop.logic;

import java.util.List;

public final class ProductsDoneCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final org.jdeferred.Deferred deferred;

    public ProductsDoneCallback(SubscriptionComponent subscriptionComponent, org.jdeferred.Deferred deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.resolveHighlightedProduct(deferred, (List) result);
    }
}
