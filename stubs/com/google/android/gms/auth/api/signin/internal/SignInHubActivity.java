// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Google Play
// services auth), the screen a Google sign-in intent opens. It shows nothing and answers at once:
// cancelled, or signed in when a test handed in an account through
// GoogleSignIn.setTestSignInAccount. Needs its <activity> entry in the manifest, as the real one.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SIGNED_IN = "com.google.android.gms.auth.api.signin.internal.SIGNED_IN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGNED_IN, true));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
