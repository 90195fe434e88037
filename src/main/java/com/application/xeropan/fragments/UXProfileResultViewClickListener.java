/*
 * Click listener that routes each click and its view to UXProfileResultFragment.onInfoIconClick,
 * keeping only the fragment reference.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class UXProfileResultViewClickListener implements View.OnClickListener {
   private final UXProfileResultFragment fragment;

   public UXProfileResultViewClickListener(UXProfileResultFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onInfoIconClick(view);
   }
}
