/*
 * Consume-response listener that joins the billing result and purchase token with the purchase,
 * product info and SKU details captured at construction, and passes all five to
 * handlePurchaseResult.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProductInfoDTO;

public final class PurchaseTokenListener implements com.android.billingclient.api.ConsumeResponseListener {
    private final BillingManager billingManager;
    private final com.android.billingclient.api.Purchase purchase;
    private final ProductInfoDTO productInfo;
    private final com.android.billingclient.api.SkuDetails skuDetails;

    public PurchaseTokenListener(BillingManager billingManager, com.android.billingclient.api.Purchase purchase, ProductInfoDTO productInfo, com.android.billingclient.api.SkuDetails skuDetails) {
        this.billingManager = billingManager;
        this.purchase = purchase;
        this.productInfo = productInfo;
        this.skuDetails = skuDetails;
    }

    @Override
    public final void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String token) {
        // The stored purchase, product info and SKU details come first, followed by the library's
        // result and token as received.
        billingManager.handlePurchaseResult(purchase, productInfo, skuDetails, billingResult, token);
    }
}
