/*
 * Drives a view's height from an integer ValueAnimator. Each frame updates the existing
 * LayoutParams and then reapplies them.
 */
package com.application.xeropan.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the captured view's height to each animated value.
 */
public final class ViewAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private final View view;

    public ViewAnimationUpdateListener(View view)
    {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The animated value must be an Integer, as ValueAnimator.ofInt produces. Float frames
        // throw ClassCastException on this cast.
        layoutParams.height = (Integer) animator.getAnimatedValue();
        // setLayoutParams requests a new layout. Changing the height field alone would not trigger
        // a layout pass.
        view.setLayoutParams(layoutParams);
    }
}
