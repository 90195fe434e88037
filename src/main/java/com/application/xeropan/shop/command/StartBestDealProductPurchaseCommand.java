/*
 * When executed, starts the subscription component's automatic purchase flow for the best-deal or
 * highlighted product, and does nothing if no component was given. undo is empty.
 */
package com.application.xeropan.shop.command;

import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.utils.Command;

public class StartBestDealProductPurchaseCommand implements Command {

    private SubscriptionComponent subscriptionComponent;

    public StartBestDealProductPurchaseCommand(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public void execute() {
        if (subscriptionComponent != null) {
            subscriptionComponent.startBestDealOrHighlightedProductAutoPurchaseFlow();
        }
    }

    @Override
    public void undo() {
        // Pure logical command, it's not needed to be undone
    }
}
