/*
 * Success callback that has the auth fragment start Facebook login along with its loading state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class AuthSuccessListener implements SimpleSuccessCallback {

    private final AuthFragment fragment;

    public AuthSuccessListener(final AuthFragment authFragment) {
        super();
        this.fragment = authFragment;
    }

    @Override
    public final void success() {
        // The fragment is fixed at construction, so every success call reaches the same fragment
        // instance.
        this.fragment.startFacebookLoginWithLoading();
    }
}
