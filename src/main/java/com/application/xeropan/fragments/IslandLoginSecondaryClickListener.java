/*
 * Click listener that passes each click and its view to
 * IslandLoginRecommendationFragment.onDktLoginClick, with no state of its own.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class IslandLoginSecondaryClickListener implements View.OnClickListener {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginSecondaryClickListener(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onDktLoginClick(view);
   }
}
