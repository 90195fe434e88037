package com.application.xeropan.shop.logic;

/**
 * The rejection must be an l.a.i.e_2, otherwise the cast throws.
 */
public final class DeferredFailCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public DeferredFailCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object reject) {
        SubscriptionComponent.onMultipleRequestFailed(deferred, (l.a.i.e_2) reject);
    }
}
