package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Casts the result to List and gives it, with the deferred, to the best deal handler.
 */
public final class ListResultCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final org.jdeferred.Deferred deferred;

    public ListResultCallback(SubscriptionComponent subscriptionComponent, org.jdeferred.Deferred deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.resolveBestDeal(deferred, (List) result);
    }
}
