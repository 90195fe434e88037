/*
 * Gives empty bodies to the five dialog and refresh callbacks, so a subclass only has to implement
 * the setup, error, cancel and screen-enable methods.
 */
package com.application.xeropan.shop.logic;

public abstract class SubscriptionManagerAdapter implements SubscriptionManager {
    @Override
    public void onCloseDialog(boolean backendError) {

    }

    @Override
    public void userRefreshedAfterSuccessfulPayment() {
    }

    @Override
    public void onSuccessfulPaymentDialogOkClicked() {

    }

    @Override
    public void onUnSuccessfulPaymentDialogClosed() {

    }

    @Override
    public void onSuccessfulPaymentDialogCancelClicked() {

    }
}
