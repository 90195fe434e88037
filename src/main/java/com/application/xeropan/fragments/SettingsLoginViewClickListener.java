/*
 * Click listener that passes each click and its view to
 * SettingsLoginFragment.onGoogleLoginClicked, with the fragment as its only state.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class SettingsLoginViewClickListener implements View.OnClickListener {
   private final SettingsLoginFragment fragment;

   public SettingsLoginViewClickListener(SettingsLoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onGoogleLoginClicked(view);
   }
}
