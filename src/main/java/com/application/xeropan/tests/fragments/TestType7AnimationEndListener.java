/*
 * Animation end listener for AnimationHelper that calls the owning TestType7's fadeInResult once
 * an animation reports its end.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.utils.AnimationHelper;

public final class TestType7AnimationEndListener implements AnimationHelper.OnAnimationEndListener {
   private final TestType7 owner;

   public TestType7AnimationEndListener(TestType7 owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd() {
      this.owner.fadeInResult();
   }
}
