/*
 * Click listener that routes taps on its view to the library fragment's onExpressionLearnerClick,
 * passing the clicked view along unchanged.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class LibraryBackClickListener implements View.OnClickListener{
   private final LibraryFragment fragment;

   public LibraryBackClickListener(LibraryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onExpressionLearnerClick(view);
   }
}
