// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Google Play services auth). Google's
// token service cannot be reached, so asking for a token fails the way it does offline.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException {
        throw new IOException("NetworkError");
    }
}
