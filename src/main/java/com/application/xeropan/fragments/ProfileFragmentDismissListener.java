/*
 * Popup dismiss listener: when the PopupWindow is dismissed, it calls the fragment's
 * dismissClickTrap, passing nothing and storing only the fragment.
 */
package com.application.xeropan.fragments;

import android.widget.PopupWindow;

public final class ProfileFragmentDismissListener implements PopupWindow.OnDismissListener {
   private final ProfileFragment fragment;

   public ProfileFragmentDismissListener(ProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss() {
      this.fragment.dismissClickTrap();
   }
}
