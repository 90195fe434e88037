/*
 * Click listener that routes each click and its view to
 * IslandLoginRecommendationFragment.onFacebookLoginClick, holding only the fragment and no other
 * state.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class IslandLoginViewClickListener implements View.OnClickListener {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginViewClickListener(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onFacebookLoginClick(view);
   }
}
