package com.application.xeropan.shop.logic;

import android.view.View;

/**
 * Every click on the stuck error popup button closes the popup.
 */
public final class ClickListener implements View.OnClickListener {
    private final SubscriptionComponent subscriptionComponent;

    public ClickListener(SubscriptionComponent subscriptionComponent) {
        this.subscriptionComponent = subscriptionComponent;
    }

    @Override
    public final void onClick(View view) {
        subscriptionComponent.closePopupOnClick(view);
    }
}
