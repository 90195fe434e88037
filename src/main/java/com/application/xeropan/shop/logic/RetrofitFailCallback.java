/*
 * Fail callback that casts the rejection to RetrofitError and passes it, with the captured
 * deferred, to the static onRetrofitFailure.
 */
package com.application.xeropan.shop.logic;

import retrofit.RetrofitError;

public final class RetrofitFailCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public RetrofitFailCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onRetrofitFailure(deferred, (RetrofitError) error);
    }
}
