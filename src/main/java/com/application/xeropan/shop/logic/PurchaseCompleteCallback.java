/*
 * Acknowledge-purchase listener that reports each acknowledgement result to onPurchaseVerified,
 * along with the subscription purchase DTO and product info captured at construction.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.SubscriptionPurchaseDTO;

public final class PurchaseCompleteCallback implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    private final SubscriptionComponent subscriptionComponent;
    private final SubscriptionPurchaseDTO subscriptionPurchase;
    private final ProductInfoDTO productInfo;

    public PurchaseCompleteCallback(SubscriptionComponent subscriptionComponent, SubscriptionPurchaseDTO subscriptionPurchase, ProductInfoDTO productInfo) {
        this.subscriptionComponent = subscriptionComponent;
        this.subscriptionPurchase = subscriptionPurchase;
        this.productInfo = productInfo;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        // The billing library delivers only a BillingResult, so the purchase and product are bound
        // in the constructor; the arguments go in the order purchase, product, result.
        subscriptionComponent.onPurchaseVerified(subscriptionPurchase, productInfo, billingResult);
    }
}
