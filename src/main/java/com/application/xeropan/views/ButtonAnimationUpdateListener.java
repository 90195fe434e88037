/*
 * Animator update listener that, on each animation frame, passes the animator to the button's
 * updateButtonContainerHeight so it can read the current animated value.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;

public final class ButtonAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ButtonViewWithSecondary button;

    public ButtonAnimationUpdateListener(ButtonViewWithSecondary buttonViewWithSecondary) {
        this.button = buttonViewWithSecondary;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.button.updateButtonContainerHeight(valueAnimator);
    }
}
