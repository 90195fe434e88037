/*
 * AppAuth token-request callback that hands the token response and any authorization error to the
 * base login fragment.
 */
package com.application.xeropan.fragments;

import net.openid.appauth.AuthorizationException;

public final class BaseLoginAuthResultListener implements net.openid.appauth.AuthorizationService.TokenResponseCallback
{
    private final BaseLoginFragment fragment;

    public BaseLoginAuthResultListener(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTokenRequestCompleted(final net.openid.appauth.TokenResponse response, final AuthorizationException ex) {
        // Both values go on untouched, so the fragment must tell a successful response from a
        // failed one.
        fragment.handleTokenResponse(response, ex);
    }
}
