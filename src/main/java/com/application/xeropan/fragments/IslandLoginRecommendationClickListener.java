/*
 * Click listener that forwards each click and its view to the fragment's onExpandCtaClick, keeping
 * only the fragment reference it was built with.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class IslandLoginRecommendationClickListener implements View.OnClickListener {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginRecommendationClickListener(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onExpandCtaClick(view);
   }
}
