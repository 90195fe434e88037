/*
 * Next action for a checkbox dialog that holds an OutlinedInput: onNext hands that input and the
 * dialog's list to onEmailConfirmed on the component.
 */
package com.application.xeropan.shop.logic;

import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class InputDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SubscriptionComponent subscriptionComponent;
    /**
     * The input is captured at construction because the dialog callback delivers only the list.
     */
    private final OutlinedInput input;

    public InputDialogNextCallback(SubscriptionComponent subscriptionComponent, OutlinedInput input) {
        this.subscriptionComponent = subscriptionComponent;
        this.input = input;
    }

    @Override
    public final void onNext(List list) {
        subscriptionComponent.onEmailConfirmed(input, list);
    }
}
