/*
 * Gets the token that FacebookManager.runQuery found current or obtained through a login.
 */
package com.application.xeropan.android;

import com.facebook.AccessToken;

public interface FacebookSessionCallback {
    void runWithAccessToken(AccessToken accessToken);
}
