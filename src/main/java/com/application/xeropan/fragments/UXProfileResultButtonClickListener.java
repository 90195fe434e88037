/*
 * Click listener that forwards each click and its view to UXProfileResultFragment.onNameClick,
 * holding only the fragment reference.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class UXProfileResultButtonClickListener implements View.OnClickListener {
   private final UXProfileResultFragment fragment;

   public UXProfileResultButtonClickListener(UXProfileResultFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onNameClick(view);
   }
}
