package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;

import net.openid.appauth.u;

/**
 * Passes the authorization response or exception on to the manager, together with the activity
 * that started it.
 */
public final class AuthorizationCallback
    implements net.openid.appauth.i_2.b_2
{

    private final DktRedirectManager manager;
    private final XActivity activity;

    public AuthorizationCallback(DktRedirectManager manager, XActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void a(u response, net.openid.appauth.AuthorizationException exception) {
        manager.handleAuthorization(activity, response, exception);
    }
}
