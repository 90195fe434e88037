package com.application.xeropan.fragments;

import net.openid.appauth.AuthorizationException;

/**
 * Forwards an AppAuth completion result and its exception to the login fragment.
 */
public final class BaseLoginAuthCompleteListener implements net.openid.appauth.j_2.b_2
{
    private final BaseLoginFragment fragment;

    public BaseLoginAuthCompleteListener(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final net.openid.appauth.j_2 result, final AuthorizationException ex) {
        // The handler must check both result and exception to tell success from failure.
        this.fragment.onAuthComplete(result, ex);
    }
}
