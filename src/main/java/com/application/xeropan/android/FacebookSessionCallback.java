package com.application.xeropan.android;

import com.facebook.a;

/**
 * Receives the token that FacebookManager.runQuery obtains, whether it was already held or came
 * from a login.
 */
public interface FacebookSessionCallback {
    void runWithAccessToken(a accessToken);
}
