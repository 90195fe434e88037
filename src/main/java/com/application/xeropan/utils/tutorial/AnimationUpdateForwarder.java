/*
 * Adapts a ValueAnimator update callback to MaskedTutorialManager.applyAnimatedAlpha, passing the
 * list captured at construction along with the animator on every frame.
 */
package com.application.xeropan.utils.tutorial;

import android.animation.ValueAnimator;

import java.util.List;

public final class AnimationUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
   private final List items;

   public AnimationUpdateForwarder(List items) {
      this.items = items;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      MaskedTutorialManager.applyAnimatedAlpha(this.items, animator);
   }
}
