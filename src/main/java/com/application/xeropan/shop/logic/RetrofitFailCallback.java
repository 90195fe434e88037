package com.application.xeropan.shop.logic;

import retrofit.RetrofitError;

/**
 * The failure must be a RetrofitError; the cast throws on any other type.
 */
public final class RetrofitFailCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public RetrofitFailCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onRetrofitFailure(deferred, (RetrofitError) error);
    }
}
