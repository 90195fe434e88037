// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Play services
// auth): a signed-in Google account. Only a test builds one.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final String serverAuthCode;
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String email, String serverAuthCode, Set<Scope> grantedScopes) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
        this.grantedScopes = grantedScopes != null ? new HashSet<>(grantedScopes) : new HashSet<Scope>();
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(grantedScopes);
    }
}
