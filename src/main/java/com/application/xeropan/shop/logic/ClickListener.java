package com.application.xeropan.shop.logic;

import android.view.View;

/**
 * Every click on the error dialog goes to one component handler.
 */
public final class ClickListener implements View.OnClickListener {
    private final SubscriptionComponent subscriptionComponent;

    public ClickListener(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onClick(View view) {
        subscriptionComponent.onErrorDialogClick(view);
    }
}
