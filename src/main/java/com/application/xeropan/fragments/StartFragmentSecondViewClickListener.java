/*
 * Click listener that forwards each click and its view to StartFragment.onProOfferSkipClicked,
 * holding only the fragment reference.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentSecondViewClickListener implements View.OnClickListener {
   private final StartFragment fragment;

   public StartFragmentSecondViewClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onProOfferSkipClicked(view);
   }
}
