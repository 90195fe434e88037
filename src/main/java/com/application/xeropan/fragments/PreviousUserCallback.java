/*
 * Handles the result of a Retrofit profile request made for a subscription order id. On failure it
 * shows an error dialog whose retry action, built from this callback, asks the fragment to request
 * the same order id again.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviousUserCallback implements Callback<ProfileDTO> {
    final StartFragment fragment;
    final String orderId;

    PreviousUserCallback(StartFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void success(ProfileDTO profileDTO, Response response) {
        if (profileDTO.isValid()) {

        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        String message;

        // A null error, or one with no cause, gives an empty message instead of a null one.
        if (retrofitError != null && retrofitError.getCause() != null) {
            message = retrofitError.getCause().toString();
        } else {
            message = "";
        }

        fragment.getXActivity().handleError(new DialogMessage(message,
                DialogMessage.DialogType.ERROR, new PreviousUserRetryAdapter(this)));
    }
}
