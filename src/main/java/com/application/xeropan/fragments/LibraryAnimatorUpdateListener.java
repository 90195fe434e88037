/*
 * Animator update listener that, on every frame, hands the ValueAnimator itself to the library
 * fragment's applyNotchHeight, which sets the notch height from it.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class LibraryAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
   private final LibraryFragment fragment;

   public LibraryAnimatorUpdateListener(LibraryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.fragment.applyNotchHeight(animator);
   }
}
