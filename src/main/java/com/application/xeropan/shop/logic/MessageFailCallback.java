package com.application.xeropan.shop.logic;

/**
 * Rejects the deferred with a fixed message when the highlighted product lookup fails.
 */
public final class MessageFailCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public MessageFailCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerificationCompletedFailed(deferred, (String) error);
    }
}
