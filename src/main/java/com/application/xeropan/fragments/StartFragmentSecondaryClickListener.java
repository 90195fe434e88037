/*
 * Click listener that forwards the clicked view unchanged to the start fragment's
 * onAuthDialogCloseClicked handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentSecondaryClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentSecondaryClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onAuthDialogCloseClicked(view);
   }
}
