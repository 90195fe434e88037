package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Passes each animation frame, with the animator for its current value, to a static helper acting
 * on the container.
 */
public final class TooltipAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    private final ViewGroup container;

    public TooltipAnimationUpdateListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        TooltipBaseView.access$1900(container, valueAnimator);
    }
}
