package com.application.xeropan.shop.logic;

/**
 * Passes a String failure with its deferred to the nested request failure handler.
 */
public final class StringFailCallback implements l.a.e_2 {
    private final l.a.b_2 deferred;

    public StringFailCallback(l.a.b_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFail(Object error) {
        SubscriptionComponent.onNestedRequestFailed(deferred, (String) error);
    }
}
