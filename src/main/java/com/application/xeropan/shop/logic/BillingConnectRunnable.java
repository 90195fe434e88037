/*
 * Runnable that, each time it runs, calls notifySetupFinished on the billing manager captured at
 * construction and keeps no other state.
 */
package com.application.xeropan.shop.logic;

public final class BillingConnectRunnable implements Runnable {
    private final BillingManager billingManager;

    public BillingConnectRunnable(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void run() {
        billingManager.notifySetupFinished();
    }
}
