package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Casts the result to List and gives it, with the deferred, to the discount price handler.
 */
public final class ListResultCallback implements l.a.d_2 {
    private final SubscriptionComponent subscriptionComponent;
    private final l.a.b_2 deferred;

    public ListResultCallback(SubscriptionComponent subscriptionComponent, l.a.b_2 deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onDiscountPricesLoaded(deferred, (List) result);
    }
}
