/*
 * Adapts ValueAnimator updates for AuthFragment: on each animation frame it passes the animator to
 * updateProfileLoginHeight, and the fragment reads the current animated value itself.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class AuthFragmentAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   private final AuthFragment fragment;

   public AuthFragmentAnimationUpdateListener(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.updateProfileLoginHeight(animator);
   }
}
