package com.application.xeropan.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.a;
import com.facebook.e_2;
import com.facebook.f_2;
import com.facebook.j_2;
import com.facebook.login.n;
import com.facebook.login.p;

import java.util.Arrays;
import java.util.List;

/**
 * Runs Facebook queries with the token from a.s() when it is usable, and otherwise only after a
 * login through n.a() succeeds.
 */
public class FacebookManager {

    public interface FacebookErrorCallback {
        void onError();
        void onCancel();
    }

    private List<String> permissions = Arrays.asList("public_profile, email, user_friends");
    private e_2 callbackManager;
    private Activity activity;

    /**
     * Calls a.b(null) before any query runs; the other constructor passes the supplied token to
     * the same call instead.
     */
    public FacebookManager(Activity activity) {
        this.activity = activity;
        callbackManager = e_2.a.a();
        a.b(null);
    }

    public FacebookManager(Activity activity, a access) {
        this.activity = activity;
        callbackManager = e_2.a.a();
        a.b(access);
    }

    /**
     * Hands the caller's callback to j_2.a with the token that runQuery supplies, so it runs only
     * once a token is available.
     */
    public void me(j_2.g_2 completedCallback) {
        final j_2.g_2 callback = completedCallback;
        runQuery(new FacebookSessionCallback() {
            @Override
            public void runWithAccessToken(a accessToken) {
                j_2.a(accessToken, callback).b();
            }
        }, null);
    }

    /**
     * The hosting activity must forward its results here, or the callback that runQuery registers
     * on callbackManager never hears back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.a(requestCode, resultCode, data);
    }

    /**
     * callback must not be null. errorCallback may be null, and then a cancel or error is only
     * logged.
     */
    public void runQuery(FacebookSessionCallback callback, FacebookErrorCallback errorCallback) {

        // A login is started when a.s() is null or p() on it is true; otherwise callback runs
        // right away with the current token.
        if (a.s() == null || a.s().p()) {
            final FacebookSessionCallback finalCallback = callback;
            final FacebookErrorCallback errorHandler = errorCallback;
            // A new login callback is registered on every call that needs a login.
            n.a().a(callbackManager, new f_2<p>() {
                @Override
                public void onSuccess(p loginResult) {
                    // The token is passed to a.b before callback runs with the same token.
                    a.b(loginResult.a());
                    finalCallback.runWithAccessToken(loginResult.a());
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
                    Log.d("FACEBOOK_LOGIN", error.getMessage());
                    if (errorHandler != null) {
                        errorHandler.onError();
                    }
                }
            });
            // Login starts only after the callback is registered, so its result is not missed.
            n.a().b(activity, permissions);
        } else {
            callback.runWithAccessToken(a.s());
        }
    }
}
