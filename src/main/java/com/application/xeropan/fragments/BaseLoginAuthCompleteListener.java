/*
 * AppAuth configuration-fetch callback that passes the fetched service configuration and any error
 * straight to the base login fragment.
 */
package com.application.xeropan.fragments;

import net.openid.appauth.AuthorizationException;

public final class BaseLoginAuthCompleteListener implements net.openid.appauth.AuthorizationServiceConfiguration.RetrieveConfigurationCallback
{
    private final BaseLoginFragment fragment;

    public BaseLoginAuthCompleteListener(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFetchConfigurationCompleted(final net.openid.appauth.AuthorizationServiceConfiguration result, final AuthorizationException ex) {
        // Both arguments are forwarded unchanged, so the fragment's handler receives them together
        // and decides which case applies.
        this.fragment.handleAuthorizationResponse(result, ex);
    }
}
