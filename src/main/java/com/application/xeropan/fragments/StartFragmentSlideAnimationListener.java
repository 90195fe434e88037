/*
 * Animator update listener that passes the animator to StartFragment.onLanguageChooserScaleChanged
 * on every frame, leaving the fragment to read the animated value.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class StartFragmentSlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   private final StartFragment fragment;

   public StartFragmentSlideAnimationListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.onLanguageChooserScaleChanged(animator);
   }
}
