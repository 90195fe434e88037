package com.application.xeropan.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Forwards each animation frame for the captured view to AnimationHelper.
 */
public final class AnimationUpdateRelay implements ValueAnimator.AnimatorUpdateListener
{
    private final View view;

    public AnimationUpdateRelay(View view)
    {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        AnimationHelper.access$2100( view,  animator);
    }
}
