// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Google Play services auth). Google's
// token service cannot be reached: the token of the account the sign-in stand-in signed in (its
// server auth code) is given for that account; any other request fails the way it does offline.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || accountName == null || !accountName.equals(account.getEmail()) || account.getServerAuthCode() == null) {
            throw new IOException("NetworkError");
        }
        return account.getServerAuthCode();
    }
}
