/*
 * Retrofit callback for the subscription-cancel request. On a network failure it hides the loader
 * and shows an error dialog that can retry. On a response it branches on isSuccess and shows the
 * success popup or the failure popup through DktRedirectManager. Its package-private fields keep
 * everything RetryCancelSubscriptionAdapter needs to repeat the call.
 */
package com.application.xeropan.dkt;

import android.util.Log;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.SubscriptionCancelResponse;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.SimplePopupHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CancelSubscriptionCallback implements Callback<SubscriptionCancelResponse> {

    final UserDTO userDTO;
    final DktRedirectManager manager;
    final XActivity activity;
    final SimplePopupHelper simplePopupHelper;

    CancelSubscriptionCallback(DktRedirectManager manager, UserDTO userDTO, XActivity activity,
                               SimplePopupHelper simplePopupHelper) {
        this.manager = manager;
        this.userDTO = userDTO;
        this.activity = activity;
        this.simplePopupHelper = simplePopupHelper;
    }

    /**
     * The loader is hidden before the error dialog appears. The dialog's retry adapter reads this
     * callback's fields to start a new cancel.
     */
    @Override
    public void failure(RetrofitError error) {
        activity.hideXLoading();
        activity.handleError(new DialogMessage(error.getMessage(), DialogMessage.DialogType.ERROR,
            new RetryCancelSubscriptionAdapter(this)));
    }

    @Override
    public void success(SubscriptionCancelResponse subscriptionCancelResponse,
                        Response response) {
        if(subscriptionCancelResponse.isSuccess()) {
            Log.d("DKT_SUBS", "Cancel has succeed");
            manager.showCancelSubscriptionSuccessPopup(userDTO, activity, simplePopupHelper);
        } else {
            Log.d("DKT_SUBS", "Cancel has failed");
            manager.cachedUser = userDTO;
            manager.cachedSubscriptionCancelFailedErrorCode = subscriptionCancelResponse.getErrorCode();
            manager.showCancelSubscriptionFailedPopup(userDTO, activity, simplePopupHelper);
        }
    }
}
