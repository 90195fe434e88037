/*
 * Animator update listener that passes the animator on each frame to
 * StartFragment.onLanguageChooserAlphaChanged, which reads the current animated value itself.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class StartFragmentAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   private final StartFragment fragment;

   public StartFragmentAnimationUpdateListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.onLanguageChooserAlphaChanged(animator);
   }
}
