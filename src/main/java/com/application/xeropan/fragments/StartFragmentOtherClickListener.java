/*
 * Click listener that forwards the clicked view unchanged to the start fragment's
 * onAuthDialogCancelClicked handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentOtherClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentOtherClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onAuthDialogCancelClicked(view);
   }
}
