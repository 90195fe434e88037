package com.application.xeropan.shop.logic;

/**
 * Fetches call-to-action prices for one product id when run; the id is fixed when the runnable is
 * built.
 */
public final class ProductIdRunnable implements Runnable {
    private final SubscriptionComponent subscriptionComponent;
    private final String productId;

    public ProductIdRunnable(SubscriptionComponent subscriptionComponent, String productId) {
        this.subscriptionComponent = subscriptionComponent;
        this.productId = productId;
    }

    @Override
    public final void run() {
        subscriptionComponent.fetchCtaPricesForProductId(productId);
    }
}
