/*
 * Success callback that keeps the DialogCallback given at construction and, when success() fires,
 * passes it unchanged to the fragment's startDktLoginIfAdded.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class AuthFragmentDialogSuccessCallback implements SimpleSuccessCallback {
   private final DialogCallback callback;
   private final AuthFragment fragment;

   public AuthFragmentDialogSuccessCallback(AuthFragment fragment, DialogCallback dialog) {
      this.fragment = fragment;
      this.callback = dialog;
   }

   @Override
   public final void success() {
      this.fragment.startDktLoginIfAdded(this.callback);
   }
}
