/*
 * Runnable that starts the purchase flow for one SKU: each run calls launchPurchaseFlow with the
 * SkuDetails and product info captured at construction.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.ProductInfoDTO;

public final class PurchaseTask implements Runnable {
    private final BillingManager billingManager;
    private final com.android.billingclient.api.SkuDetails skuDetails;
    private final ProductInfoDTO productInfo;

    public PurchaseTask(BillingManager billingManager, com.android.billingclient.api.SkuDetails skuDetails, ProductInfoDTO productInfo) {
        this.billingManager = billingManager;
        this.skuDetails = skuDetails;
        this.productInfo = productInfo;
    }

    @Override
    public final void run() {
        // Running the task twice launches the flow twice, since nothing here guards against
        // repeats.
        billingManager.launchPurchaseFlow(skuDetails, productInfo);
    }
}
