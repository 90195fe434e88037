package com.application.xeropan.shop.logic;

/**
 * Reports a String failure from subscription verification to the deferred.
 */
public final class ErrorStringCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public ErrorStringCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerifySubscriptionFailed(deferred, (String) error);
    }
}
