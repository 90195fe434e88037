package com.application.xeropan.shop.logic;

/**
 * Passes a String failure of the product list lookup on to the deferred.
 */
public final class StringFailCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public StringFailCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onNestedRequestFailed(deferred, (String) error);
    }
}
