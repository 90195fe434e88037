/*
 * Runnable whose run() calls disableClickTrap on the ProfileFragment it was built with; it carries
 * no other state.
 */
package com.application.xeropan.fragments;

public final class ProfileFragmentRefreshRunnable implements Runnable {
   private final ProfileFragment fragment;

   public ProfileFragmentRefreshRunnable(ProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.disableClickTrap();
   }
}
