/*
 * Error-dialog adapter whose retry restarts the subscription cancel using the stored fields of the
 * CancelSubscriptionCallback that failed.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class RetryCancelSubscriptionAdapter extends DialogErrorMessageAdapter {

    final CancelSubscriptionCallback outer;

    RetryCancelSubscriptionAdapter(CancelSubscriptionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onRetry() {
        // A finishing activity gets no new request or popup.
        if(!outer.activity.isFinishing()) {
            outer.manager.cancelSubscriptionForDkt(outer.userDTO, outer.activity, outer.simplePopupHelper);
        }
    }
}
