/*
 * Done callback that casts the resolved value to ProfileDTO and passes it to loadProducts,
 * together with the deferred captured at construction, which the handler receives unchanged.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProfileDTO;

public final class ProfileDoneCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final org.jdeferred.Deferred deferred;

    public ProfileDoneCallback(SubscriptionComponent subscriptionComponent, org.jdeferred.Deferred deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.loadProducts(deferred, (ProfileDTO) result);
    }
}
