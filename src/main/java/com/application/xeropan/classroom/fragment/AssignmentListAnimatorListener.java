/*
 * Relays every frame of a ValueAnimator to the assignment list fragment's updateRecyclerMargin,
 * passing the animator itself so each tick reaches the fragment with the animator's current state.
 */
package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;

public final class AssignmentListAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final AssignmentListFragment fragment;

    public AssignmentListAnimatorListener(AssignmentListFragment assignmentListFragment) {
        this.fragment = assignmentListFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragment.updateRecyclerMargin(valueAnimator);
    }
}
