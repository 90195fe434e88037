// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Play services auth).
// No Google account is signed in here unless a test hands one in through setTestSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    private static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Test hook: the account the next sign-in flows answer with; null signs nobody in again.
     */
    public static void setTestSignInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        if (account == null) {
            return false;
        }
        for (Scope scope : scopes) {
            if (!account.getGrantedScopes().contains(scope)) {
                return false;
            }
        }
        return true;
    }
}
