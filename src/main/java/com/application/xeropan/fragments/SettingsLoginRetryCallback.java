package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retries with the position captured at construction; the target is the holder named here.
 */
public final class SettingsLoginRetryCallback implements ClassroomRetryCallback {
   private final SettingsLoginFragment$3 fragment;
   private final int position;

   public SettingsLoginRetryCallback(SettingsLoginFragment$3 fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public final void onRetryRequest() {
      this.fragment.retry(this.position);
   }
}
