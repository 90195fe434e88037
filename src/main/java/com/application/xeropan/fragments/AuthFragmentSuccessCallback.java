package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Stateless singleton; it captures no fragment and calls a static accessor on AuthFragment.
 */
public final class AuthFragmentSuccessCallback implements SimpleSuccessCallback {
   public static final AuthFragmentSuccessCallback instance = new AuthFragmentSuccessCallback();

   private AuthFragmentSuccessCallback() {
   }

   @Override
   public final void success() {
      AuthFragment.access$1900();
   }
}
