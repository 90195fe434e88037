package com.application.xeropan.shop.logic;

/**
 * Passes a String failure of the best deal lookup on to the deferred.
 */
public final class FailureMessageCallback implements org.jdeferred.FailCallback {
    private final org.jdeferred.Deferred deferred;

    public FailureMessageCallback(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onNestedRequestFailed(deferred, (String) error);
    }
}
