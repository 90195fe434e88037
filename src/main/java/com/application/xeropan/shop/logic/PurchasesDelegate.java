package com.application.xeropan.shop.logic;

import java.util.List;

/**
 * Wraps another listener so every response goes through BillingManager.dispatchToListener instead
 * of reaching it directly.
 */
public final class PurchasesDelegate implements com.android.billingclient.api.p {
    private final com.android.billingclient.api.p listener;

    public PurchasesDelegate(com.android.billingclient.api.p listener) {
        this.listener = listener;
    }

    @Override
    public final void a(com.android.billingclient.api.BillingResult billingResult, List list) {
        BillingManager.dispatchToListener(listener, billingResult, list);
    }
}
