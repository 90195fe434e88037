// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google Play services
// auth): the answer of a sign-in flow, successful only when it carries an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }
}
