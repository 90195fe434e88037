package com.application.xeropan.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

/**
 * Runs Facebook queries with the token from AccessToken.getCurrentAccessToken() when it is usable,
 * and otherwise only after a login through LoginManager.getInstance() succeeds.
 */
public class FacebookManager {

    public interface FacebookErrorCallback {
        void onError();
        void onCancel();
    }

    private List<String> permissions = Arrays.asList("public_profile, email, user_friends");
    private CallbackManager callbackManager;
    private Activity activity;

    /**
     * Calls AccessToken.setCurrentAccessToken(null) before any query runs; the other constructor
     * passes the supplied token to the same call instead.
     */
    public FacebookManager(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        AccessToken.setCurrentAccessToken(null);
    }

    public FacebookManager(Activity activity, AccessToken access) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        AccessToken.setCurrentAccessToken(access);
    }

    /**
     * Hands the caller's callback to GraphRequest.newMeRequest with the token that runQuery
     * supplies, so it runs only once a token is available.
     */
    public void me(GraphRequest.GraphJSONObjectCallback completedCallback) {
        final GraphRequest.GraphJSONObjectCallback callback = completedCallback;
        runQuery(new FacebookSessionCallback() {
            @Override
            public void runWithAccessToken(AccessToken accessToken) {
                GraphRequest.newMeRequest(accessToken, callback).executeAsync();
            }
        }, null);
    }

    /**
     * The hosting activity must forward its results here, or the callback that runQuery registers
     * on callbackManager never hears back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * callback must not be null. errorCallback may be null, and then a cancel or error is only
     * logged.
     */
    public void runQuery(FacebookSessionCallback callback, FacebookErrorCallback errorCallback) {

        // A login is started when the current token is null or expired; otherwise callback runs
        // right away with the current token.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            final FacebookSessionCallback finalCallback = callback;
            final FacebookErrorCallback errorHandler = errorCallback;
            // A new login callback is registered on every call that needs a login.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The token is made current before callback runs with the same token.
                    AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                    finalCallback.runWithAccessToken(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    Log.d("FACEBOOK_LOGIN", "canceled");
                    if (errorHandler != null) {
                        errorHandler.onCancel();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("FACEBOOK_LOGIN", String.valueOf(error.getMessage()));
                    if (errorHandler != null) {
                        errorHandler.onError();
                    }
                }
            });
            // Login starts only after the callback is registered, so its result is not missed.
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        } else {
            callback.runWithAccessToken(AccessToken.getCurrentAccessToken());
        }
    }
}
