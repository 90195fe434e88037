/*
 * Builds Google sign-in API clients that are auto-managed by an activity's lifecycle. One shared
 * set of sign-in options, built once after injection, serves the general client. Only the latest
 * general client is kept, and it is disconnected on replacement or in dispose(). The contacts
 * variant builds its own options with the contacts read scope added, and returns a client it does
 * not keep. Both take the next value of a shared counter as the auto-manage client id.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.core.XActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class GoogleApiManager {

    @RootContext
    Context context;

    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Counter used as the client id for enableAutoManage. It increments on every build of either
     * kind.
     */
    protected int i = 0;

    public void dispose() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    /**
     * Disconnects any previous client first, so at most one general client is held at a time.
     */
    public GoogleApiClient getApiClient(XActivity activity, GoogleApiClient.OnConnectionFailedListener callback) {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(context);
        // Post-increment gives the first client id 0, the next id 1, and so on, so clients
        // registered on the same activity get different ids.
        apiBuilder.enableAutoManage(activity, i++, callback);
        apiBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        mGoogleApiClient = apiBuilder.build();

        return mGoogleApiClient;
    }

    /**
     * The returned client is not stored in mGoogleApiClient. dispose() never disconnects it, so
     * the caller must manage it.
     */
    public GoogleApiClient getApiClientForGoogleContacts(XActivity activity, GoogleApiClient.OnConnectionFailedListener callback) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode("SERVER_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com")
                .requestScopes(GoogleContactsManager.SCOPE_CONTACTS_READ)
                .build();

        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(context);
        apiBuilder.enableAutoManage(activity, i++, callback);
        apiBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        return apiBuilder.build();
    }

    /**
     * Runs once after injection and sets gso, which getApiClient passes to addApi.
     */
    @AfterInject
    void init() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode("SERVER_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com")
                .build();
    }
}
