/*
 * Fail callback that casts the rejection to String and passes it to the captured component's
 * showErrorDialog; a non-String rejection throws ClassCastException.
 */
package com.application.xeropan.shop.logic;

public final class ErrorMessageCallback implements org.jdeferred.FailCallback {
    private final SubscriptionComponent subscriptionComponent;

    public ErrorMessageCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onFail(Object error) {
        subscriptionComponent.showErrorDialog((String) error);
    }
}
