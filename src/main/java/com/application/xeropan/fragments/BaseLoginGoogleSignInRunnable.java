/*
 * Runnable that holds a Google sign-in result and, when run, hands it to the login fragment's
 * loginWithGoogleAccount, so the login step can happen later than the result arrives.
 */
package com.application.xeropan.fragments;

public final class BaseLoginGoogleSignInRunnable implements Runnable{
   private final com.google.android.gms.auth.api.signin.GoogleSignInResult client;
   private final BaseLoginFragment fragment;

   public BaseLoginGoogleSignInRunnable(BaseLoginFragment fragment, com.google.android.gms.auth.api.signin.GoogleSignInResult client) {
      this.fragment = fragment;
      this.client = client;
   }

   @Override
   public final void run() {
      // The same result object captured in the constructor is passed on every call to run.
      this.fragment.loginWithGoogleAccount(this.client);
   }
}
