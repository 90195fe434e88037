package com.application.xeropan.fragments;

import android.view.View;

/**
 * Forwards clicks to the start fragment's third view handler.
 */
public final class StartFragmentThirdClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentThirdClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onGoogleLoginClicked(view);
   }
}
