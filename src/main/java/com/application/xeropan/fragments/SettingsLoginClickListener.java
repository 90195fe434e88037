/*
 * Click listener that forwards each click and its view to
 * SettingsLoginFragment.onSubscriptionDetailsClicked, keeping only the fragment reference and no
 * other state.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class SettingsLoginClickListener implements View.OnClickListener {
   private final SettingsLoginFragment fragment;

   public SettingsLoginClickListener(SettingsLoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onSubscriptionDetailsClicked(view);
   }
}
