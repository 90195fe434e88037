/*
 * Animator update listener that hands the animator to StartFragment.onLanguageChooserAdjustAlpha
 * on each frame, and the fragment reads the animated value.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class StartFragmentThirdAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   private final StartFragment fragment;

   public StartFragmentThirdAnimationListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.onLanguageChooserAdjustAlpha(animator);
   }
}
