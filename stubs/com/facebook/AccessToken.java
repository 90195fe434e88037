// Stand-in for com.facebook.AccessToken (Facebook Android SDK 12): the token of a Facebook login.
// No Facebook server is reachable, so no token exists unless a test builds one and hands it in
// through LoginManager.setTestLoginResult.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;

    public AccessToken(String accessToken, String applicationId, String userId, Date expirationTime) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only kept in this field; the SDK also caches it on the device and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
