/*
 * Animator update listener that hands each frame to hudView.updateStarsCounter, along with the
 * text view and the integer value captured at construction, so one animator drives one counter.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class IslandHudUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    private final IslandHudView hudView;

    private final TextView textView;

    private final int value;

    public IslandHudUpdateListener(IslandHudView hudView, TextView textView, int value) {
        this.hudView = hudView;
        this.textView = textView;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        hudView.updateStarsCounter(textView, value, valueAnimator);
    }
}
