package com.application.xeropan.shop.logic;

/**
 * Ends the popup button's loading with the given text when run; the text is fixed when the
 * runnable is built.
 */
public final class ProductIdRunnable implements Runnable {
    private final SubscriptionComponent subscriptionComponent;
    private final String buttonText;

    public ProductIdRunnable(SubscriptionComponent subscriptionComponent, String buttonText) {
        this.subscriptionComponent = subscriptionComponent;
        this.buttonText = buttonText;
    }

    @Override
    public final void run() {
        subscriptionComponent.finishCtaLoading(buttonText);
    }
}
