// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK 12). Nobody can log in to
// Facebook here: a login answers the registered callback as cancelled, unless a test handed in a
// result through setTestLoginResult.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private static LoginResult testLoginResult;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test hook: the next logins succeed with this result; null makes them cancelled again.
     */
    public static void setTestLoginResult(LoginResult loginResult) {
        testLoginResult = loginResult;
    }

    /**
     * The callback manager is ignored, and a later registration replaces this one; the SDK
     * registers the callback with the manager, which delivers the result from onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        final LoginResult result = testLoginResult;
        if (loginCallback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                loginCallback.onSuccess(result);
            } else {
                loginCallback.onCancel();
            }
        });
    }
}
