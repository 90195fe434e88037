/*
 * Click listener that forwards each click and its view to StartFragment.onStartBasicClicked; the
 * fragment is its only state.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentViewClickListener implements View.OnClickListener {
   private final StartFragment fragment;

   public StartFragmentViewClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onStartBasicClicked(view);
   }
}
