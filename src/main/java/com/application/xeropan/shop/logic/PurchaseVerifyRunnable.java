package com.application.xeropan.shop.logic;

/**
 * Binds a purchase and its completion listener so acknowledgePurchaseAsync can run later as a Runnable.
 */
public final class PurchaseVerifyRunnable implements Runnable {
    private final BillingManager billingManager;
    private final com.android.billingclient.api.Purchase purchase;
    private final com.android.billingclient.api.AcknowledgePurchaseResponseListener listener;

    public PurchaseVerifyRunnable(BillingManager billingManager, com.android.billingclient.api.Purchase purchase, com.android.billingclient.api.AcknowledgePurchaseResponseListener listener) {
        this.billingManager = billingManager;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener is passed through unchanged to acknowledgePurchaseAsync.
        billingManager.acknowledgePurchaseAsync(purchase, listener);
    }
}
