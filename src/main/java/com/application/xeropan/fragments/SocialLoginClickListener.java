/*
 * Click listener that sends the clicked view to the social login fragment's onGoogleButtonClicked
 * handler, holding only that fragment.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class SocialLoginClickListener implements View.OnClickListener{
   private final SocialLoginFragment fragment;

   public SocialLoginClickListener(SocialLoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onGoogleButtonClicked(view);
   }
}
