/*
 * Retry callback that calls the fragment's getStudent with the int stored at construction, so
 * every retry request repeats the lookup with that same value rather than a newly read one.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retries the student lookup with the user id captured at construction.
 */
public final class SettingsLoginRetryCallback implements ClassroomRetryCallback {
   private final SettingsLoginFragment fragment;
   private final int position;

   public SettingsLoginRetryCallback(SettingsLoginFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public final void onRetryRequest() {
      this.fragment.getStudent(this.position);
   }
}
