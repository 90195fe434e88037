/*
 * Click listener that sends the clicked view unchanged to the start fragment's onCareerGoalClicked
 * handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFragmentOptionClickListener implements View.OnClickListener{
   private final StartFragment fragment;

   public StartFragmentOptionClickListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onCareerGoalClicked(view);
   }
}
