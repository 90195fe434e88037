/*
 * Animation end listener for AnimationHelper that calls the owning TestType7's evaluateAnswer once
 * an animation reports its end.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.utils.AnimationHelper;

public final class TestType7AnimationEndCallback implements AnimationHelper.OnAnimationEndListener {
   private final TestType7 owner;

   public TestType7AnimationEndCallback(TestType7 owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd() {
      this.owner.evaluateAnswer();
   }
}
