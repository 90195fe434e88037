/*
 * Animator update listener that gives the animator to StartFragment.onLanguageChooserAdjustScale
 * on every frame; the fragment reads the animated value itself.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class StartFragmentFadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   private final StartFragment fragment;

   public StartFragmentFadeAnimationListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.onLanguageChooserAdjustScale(animator);
   }
}
