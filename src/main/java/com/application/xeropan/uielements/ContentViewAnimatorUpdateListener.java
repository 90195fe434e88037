/*
 * Passes each ValueAnimator frame, with the view captured at construction, to
 * ContentContainer.applyAnimatedHeight, so one static handler can drive many views.
 */
package com.application.xeropan.uielements;

import android.animation.ValueAnimator;
import android.view.View;

public final class ContentViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    public ContentViewAnimatorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ContentContainer.applyAnimatedHeight(this.view, animation);
    }
}
