/*
 * Forwards the AppAuth token-request result, together with the activity captured at construction,
 * to DktRedirectManager.handleAuthorization.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;

import net.openid.appauth.TokenResponse;

public final class AuthorizationCallback
    implements net.openid.appauth.AuthorizationService.TokenResponseCallback
{

    private final DktRedirectManager manager;
    private final XActivity activity;

    public AuthorizationCallback(DktRedirectManager manager, XActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * Response and exception are passed on unchanged. AppAuth fills one of them per request, so
     * handleAuthorization has to check which one is non-null.
     */
    @Override
    public final void onTokenRequestCompleted(TokenResponse response, net.openid.appauth.AuthorizationException exception) {
        manager.handleAuthorization(activity, response, exception);
    }
}
