/*
 * Animator update listener for IslandLoginRecommendationFragment: on every frame it hands the
 * animator to applyLoginRootHeight, which reads the animated value itself.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class IslandLoginAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginAnimationUpdateListener(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.applyLoginRootHeight(animator);
   }
}
