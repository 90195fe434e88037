/*
 * Facebook session callback that logs in through the base login fragment with the access token it
 * receives.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.android.FacebookSessionCallback;
import com.facebook.AccessToken;

public final class BaseLoginSessionCallback implements FacebookSessionCallback
{
    private final BaseLoginFragment fragment;

    public BaseLoginSessionCallback(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void runWithAccessToken(final AccessToken accessToken) {
        // The token reaches the fragment as received; this class does no checking of it.
        fragment.loginWithFacebookToken(accessToken);
    }
}
