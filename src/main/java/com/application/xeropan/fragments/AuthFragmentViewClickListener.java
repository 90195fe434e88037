package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click to the fragment's Facebook login handler.
 */
public final class AuthFragmentViewClickListener implements View.OnClickListener {
   private final AuthFragment fragment;

   public AuthFragmentViewClickListener(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onFacebookLoginClicked(view);
   }
}
