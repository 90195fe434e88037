package com.application.xeropan.shop.logic;

/**
 * Routes a String failure after verification to the deferred.
 */
public final class FailureMessageCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public FailureMessageCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerificationFollowUpFailed(deferred, (String) error);
    }
}
