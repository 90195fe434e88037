/*
 * Animator update listener that grows or shrinks a container by writing each animated Integer into
 * its layout height and requesting layout. The animator must produce Integer values, or the cast
 * throws.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the container and sets its height to each animated value.
 */
public final class TooltipAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    private final ViewGroup container;

    public TooltipAnimationUpdateListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        container.setVisibility(View.VISIBLE);
        // Changes the existing LayoutParams in place, and requestLayout makes the new height take
        // effect. For example, an animator from 0 to 120 expands the container from collapsed to
        // 120 px.
        container.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        container.requestLayout();
    }
}
