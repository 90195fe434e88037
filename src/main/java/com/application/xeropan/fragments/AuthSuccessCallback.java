/*
 * Success callback that has the auth fragment start Google login along with its loading state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class AuthSuccessCallback implements SimpleSuccessCallback {
    private final AuthFragment fragment;

    public AuthSuccessCallback(final AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success() {
        // Each call to success starts the login again; no state is kept here.
        fragment.startGoogleLoginWithLoading();
    }
}
