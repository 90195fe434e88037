// Stand-in for com.google.android.gms.auth.api.Auth (Google Play services auth): the Google
// sign-in API and its entry points.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // The account comes from the one the GoogleSignIn stub stores, not from the intent,
            // whereas the library reads the result out of the returned intent's data.
            if (data != null && data.getBooleanExtra(SignInHubActivity.EXTRA_SIGNED_IN, false)) {
                return new GoogleSignInResult(GoogleSignIn.getLastSignedInAccount(null));
            }
            return new GoogleSignInResult(null);
        }
    };

    private Auth() {
    }
}
