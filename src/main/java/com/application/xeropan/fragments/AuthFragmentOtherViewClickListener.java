/*
 * Click listener that forwards every click, with the clicked view, to AuthFragment.onCloseClicked;
 * it keeps no state besides the fragment reference.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class AuthFragmentOtherViewClickListener implements View.OnClickListener {
   private final AuthFragment fragment;

   public AuthFragmentOtherViewClickListener(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onCloseClicked(view);
   }
}
