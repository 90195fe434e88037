/*
 * Nine callbacks an implementer supplies to hear about billing setup, Play service errors by code,
 * purchase cancellation, screen enabling and the payment dialogs' outcomes.
 */
package com.application.xeropan.shop.logic;

public interface SubscriptionManager {
    void doOnBillingClientSetupFinished();
    void doOnPlayServiceError(int errorCode);
    void doOnPurchaseCancelled(boolean hasMobileError);
    void setScreenEnabled(boolean enable);
    void onCloseDialog(boolean backendError);
    void userRefreshedAfterSuccessfulPayment();
    void onSuccessfulPaymentDialogOkClicked();
    void onSuccessfulPaymentDialogCancelClicked();
    void onUnSuccessfulPaymentDialogClosed();
}
