/*
 * Done callback that casts the result to ProfileDTO and passes it to onProfileRefreshed; unlike
 * the deferred-carrying profile callback, it holds only the component.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProfileDTO;

public final class ProfileSuccessCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;

    public ProfileSuccessCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onProfileRefreshed((ProfileDTO) result);
    }
}
