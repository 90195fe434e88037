package com.application.xeropan.uielements;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Passes every frame of a height animation on the captured view to ContentContainer's static handler.
 */
public final class ContentViewFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    public ContentViewFadeUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ContentContainer.applyAnimatedHeight(this.view, animation);
    }
}
