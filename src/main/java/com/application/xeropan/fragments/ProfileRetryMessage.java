/*
 * Retry action for a failed profile request: it reads the fragment, student and classroom from the
 * failed callback and calls getProfile again, unless the activity is finishing.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class ProfileRetryMessage extends DialogErrorMessageAdapter {

    final ProfileFetchCallback callback;

    ProfileRetryMessage(ProfileFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        if(!callback.fragment.getXActivity().isFinishing()) {
            callback.fragment.getProfile(callback.student, callback.classRoom);
        }
    }
}
