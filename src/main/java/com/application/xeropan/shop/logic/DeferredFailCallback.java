/*
 * Fail callback that casts the rejection to OneReject and passes it, with the deferred captured at
 * construction, to the static onMultipleRequestFailed.
 */
package com.application.xeropan.shop.logic;

/**
 * The rejection must be OneReject, otherwise the cast throws.
 */
public final class DeferredFailCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public DeferredFailCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object reject) {
        SubscriptionComponent.onMultipleRequestFailed(deferred, (org.jdeferred.multiple.OneReject) reject);
    }
}
