/*
 * Relays every frame of a ValueAnimator to the open assignments fragment's
 * onMarginAnimationUpdate, passing the animator itself so each tick carries its current state.
 */
package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;

public final class OpenAssignmentsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final OpenAssignmentsFragment fragment;

    public OpenAssignmentsAnimatorListener(OpenAssignmentsFragment openAssignmentsFragment) {
        this.fragment = openAssignmentsFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragment.onMarginAnimationUpdate(valueAnimator);
    }
}
