/*
 * Click listener that forwards the clicked view to a login click handler on the start fragment; it
 * holds no other state.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentSecondClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentSecondClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onFacebookLoginClicked(view);
   }
}
