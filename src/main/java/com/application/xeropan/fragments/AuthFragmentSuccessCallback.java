package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Stateless singleton for closing the panel when nothing has to follow.
 */
public final class AuthFragmentSuccessCallback implements SimpleSuccessCallback {
   public static final AuthFragmentSuccessCallback INSTANCE = new AuthFragmentSuccessCallback();

   private AuthFragmentSuccessCallback() {
   }

   @Override
   public final void success() {
   }
}
