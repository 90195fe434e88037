/*
 * Acknowledge-purchase listener that hands each BillingResult, unchanged, to onBillingResponse of
 * the subscription component captured at construction.
 */
package com.application.xeropan.shop.logic;

public final class BillingResultCallback implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    private final SubscriptionComponent subscriptionComponent;

    public BillingResultCallback(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        // The result is forwarded as received, and a null component set at construction fails here
        // rather than earlier.
        subscriptionComponent.onBillingResponse(billingResult);
    }
}
