package com.application.xeropan.shop.logic;

/**
 * Routes a String failure to the verification-completed failure handler.
 */
public final class MessageFailCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public MessageFailCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onVerificationCompletedFailed(deferred, (String) error);
    }
}
