package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProfileDTO;

/**
 * Pairs the loaded ProfileDTO with the deferred so the product list can be resolved once the
 * profile is known.
 */
public final class ProfileDoneCallback implements l.a.d_2 {
    private final SubscriptionComponent subscriptionComponent;
    private final l.a.b_2 deferred;

    public ProfileDoneCallback(SubscriptionComponent subscriptionComponent, l.a.b_2 deferred) {
        this.subscriptionComponent = subscriptionComponent;
        this.deferred = deferred;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onProfileLoadedForProducts(deferred, (ProfileDTO) result);
    }
}
