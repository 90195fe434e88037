/*
 * Done callback that casts the result to UserDTO and passes it, with the
 * TriggerProPopupSalesFlowCallback captured at construction, to onUserUpdated on the component.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.models.dto.UserDTO;

public final class UserDoneCallback implements org.jdeferred.DoneCallback {
    private final SubscriptionComponent subscriptionComponent;
    /**
     * Passed to onUserUpdated unchanged with every result.
     */
    private final SubscriptionComponent.TriggerProPopupSalesFlowCallback callback;

    public UserDoneCallback(SubscriptionComponent subscriptionComponent, SubscriptionComponent.TriggerProPopupSalesFlowCallback callback) {
        this.subscriptionComponent = subscriptionComponent;
        this.callback = callback;
    }

    @Override
    public final void onDone(Object result) {
        subscriptionComponent.onUserUpdated(callback, (UserDTO) result);
    }
}
