/*
 * Runnable whose run() calls hideLoading on the SettingsLoginFragment it was built with, storing
 * nothing else.
 */
package com.application.xeropan.fragments;

public final class SettingsLoginRunnable implements Runnable {
   private final SettingsLoginFragment fragment;

   public SettingsLoginRunnable(SettingsLoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.hideLoading();
   }
}
