/*
 * Click listener that forwards each click and its view to AuthFragment.onFooterClicked, holding
 * only the fragment it was built with.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class AuthFragmentSecondaryClickListener implements View.OnClickListener {
   private final AuthFragment fragment;

   public AuthFragmentSecondaryClickListener(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onFooterClicked(view);
   }
}
