/*
 * Checks whether the last signed-in Google account has granted the contacts-read and email scopes.
 * It can also send a server auth code to the backend, which replies with a message. The Retrofit
 * callback for that request is bridged into a jdeferred promise. The promise resolves with the
 * reply's message, or rejects with null on failure.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.models.dto.FetchGoogleContactsDTO;
import com.application.xeropan.models.dto.GoogleAuthCodeDTO;
import com.application.xeropan.net.WebServerService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class GoogleContactsManager {

    @RootContext
    Context context;

    @Bean
    WebServerService webServerService;

    /**
     * Public request code. Nothing in this class reads it.
     */
    public static final int RC_AUTHORIZE_CONTACTS = 12110;

    /**
     * Static, so GoogleApiManager can read it when it builds the contacts sign-in options.
     */
    public static Scope SCOPE_CONTACTS_READ = new Scope("https://www.googleapis.com/auth/contacts.readonly");
    Scope SCOPE_EMAIL = new Scope("email");

    public boolean hasPermission() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return GoogleSignIn.hasPermissions(account, SCOPE_CONTACTS_READ, SCOPE_EMAIL);
    }

    /**
     * Returns at once. The promise settles later, when Retrofit calls back. Failures reject with
     * null, so callers get no error details.
     */
    public org.jdeferred.Promise<String, Object, Object> notifyServerAboutPermissionAdded(final String authCode) {
        final org.jdeferred.Deferred deferred = new org.jdeferred.impl.DeferredObject<>();

        GoogleAuthCodeDTO codeDTO = new GoogleAuthCodeDTO(authCode);
        webServerService.fetchGoogleContacts(codeDTO, new Callback<FetchGoogleContactsDTO>() {
            @Override
            public void failure(RetrofitError error) {
                deferred.reject(null);
            }

            @Override
            public void success(FetchGoogleContactsDTO fetchGoogleContactsDTO, Response response) {
                deferred.resolve(fetchGoogleContactsDTO.getMessage());
            }
        });

        deferred.promise();
        // DeferredObject also implements Promise, so the deferred itself is returned as the
        // promise.
        return deferred;
    }
}
