package com.application.xeropan.shop.logic;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

/**
 * Carries the caller's DialogCallback into the play service error dialog's next action, so the
 * component can answer whoever opened the dialog.
 */
public final class DialogNextCallbackAdapter implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SubscriptionComponent subscriptionComponent;
    private final DialogCallback dialogCallback;

    public DialogNextCallbackAdapter(SubscriptionComponent subscriptionComponent, DialogCallback dialogCallback) {
        this.subscriptionComponent = subscriptionComponent;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public final void onNext(List list) {
        subscriptionComponent.acceptDialog(dialogCallback, list);
    }
}
