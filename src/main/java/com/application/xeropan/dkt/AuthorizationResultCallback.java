/*
 * Adapts AppAuth's configuration-fetch callback: the fetched service configuration, or the
 * exception, goes to DktRedirectManager.handleServiceConfiguration with the activity and request
 * state captured at construction.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;

public final class AuthorizationResultCallback implements AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
    private final DktRedirectManager redirectManager;
    private final XActivity activity;
    /**
     * Captured when the fetch starts and passed back unchanged, because the AppAuth callback
     * itself supplies only the response and the exception.
     */
    private final String requestState;

    public AuthorizationResultCallback(DktRedirectManager redirectManager, XActivity activity, String requestState) {
        this.redirectManager = redirectManager;
        this.activity = activity;
        this.requestState = requestState;
    }

    @Override
    public final void onFetchConfigurationCompleted(AuthorizationServiceConfiguration response, AuthorizationException exception) {
        redirectManager.handleServiceConfiguration(activity, requestState, response, exception);
    }
}
