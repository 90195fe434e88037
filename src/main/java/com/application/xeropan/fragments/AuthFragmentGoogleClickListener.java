/*
 * Forwards each view click to the Google login handler of the fragment given at construction,
 * passing the clicked view through unchanged.
 */
package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click to the fragment's Google login handler.
 */
public final class AuthFragmentGoogleClickListener implements View.OnClickListener {
   private final AuthFragment fragment;

   public AuthFragmentGoogleClickListener(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onGoogleLoginClicked(view);
   }
}
