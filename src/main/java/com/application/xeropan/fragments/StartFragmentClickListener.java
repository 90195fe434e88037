/*
 * Click listener that passes the clicked view unchanged to the start fragment's
 * onStoryButtonClicked handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onStoryButtonClicked(view);
   }
}
