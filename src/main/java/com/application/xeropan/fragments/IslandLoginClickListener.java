/*
 * Forwards each view click to the Google login handler of the island login recommendation
 * fragment, passing the clicked view through unchanged.
 */
package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click to the fragment's Google login handler.
 */
public final class IslandLoginClickListener implements View.OnClickListener {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginClickListener(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onGoogleLoginClick(view);
   }
}
