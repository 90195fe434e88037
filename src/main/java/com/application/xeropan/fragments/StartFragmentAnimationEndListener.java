/*
 * Animation end listener that, once the animation finishes, has the start fragment show the pro
 * offer confirmation buttons.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.AnimationHelper;

public final class StartFragmentAnimationEndListener implements AnimationHelper.OnAnimationEndListener{
   private final StartFragment fragment;

   public StartFragmentAnimationEndListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationEnd() {
      this.fragment.showProOfferConfirmationButtons();
   }
}
