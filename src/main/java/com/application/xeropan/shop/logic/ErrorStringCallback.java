package com.application.xeropan.shop.logic;

/**
 * Reports a String failure from subscription verification to the deferred.
 */
public final class ErrorStringCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public ErrorStringCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerifySubscriptionFailed(deferred, (String) error);
    }
}
