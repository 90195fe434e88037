/*
 * Retry action for that error dialog: it repeats the lookup with the callback's saved order id,
 * but only while the fragment is still attached.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class PreviousUserRetryAdapter extends DialogErrorMessageAdapter {

    final PreviousUserCallback callback;

    PreviousUserRetryAdapter(PreviousUserCallback o) {
        this.callback = o;
    }

    @Override
    public void onRetry() {
        if (callback.fragment.isAdded()) {
            callback.fragment.getPreviousUserBySubscriptionOrderId(callback.orderId);
        }
    }
}
