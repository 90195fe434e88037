/*
 * Fail callback for the pro popup sales flow: it passes the caller's
 * TriggerProPopupSalesFlowCallback, the user action type and the failure to onSalesFlowFailed.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.enums.UserActionType;

import retrofit.RetrofitError;

public final class PopupSalesFlowFailCallback implements org.jdeferred.FailCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final SubscriptionComponent.TriggerProPopupSalesFlowCallback callback;
    private final UserActionType userActionType;

    public PopupSalesFlowFailCallback(SubscriptionComponent subscriptionComponent, SubscriptionComponent.TriggerProPopupSalesFlowCallback callback, UserActionType userActionType) {
        this.subscriptionComponent = subscriptionComponent;
        this.callback = callback;
        this.userActionType = userActionType;
    }

    @Override
    public final void onFail(Object error) {
        // The rejection must be a RetrofitError; any other type throws ClassCastException before
        // the handler runs.
        subscriptionComponent.onSalesFlowFailed(callback, userActionType, (RetrofitError) error);
    }
}
