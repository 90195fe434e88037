package com.application.xeropan.shop.logic;

/**
 * Routes a String failure after verification to the deferred.
 */
public final class FailureMessageCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public FailureMessageCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerificationFollowUpFailed(deferred, (String) error);
    }
}
