/*
 * Relays every frame of a ValueAnimator to the classrooms fragment's applyAnimatedMargin, passing
 * the animator itself so each tick reaches the fragment with its current state.
 */
package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;

public final class MyClassRoomsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final MyClassRoomsFragment fragment;

    public MyClassRoomsAnimatorListener(MyClassRoomsFragment myClassRoomsFragment) {
        this.fragment = myClassRoomsFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragment.applyAnimatedMargin(valueAnimator);
    }
}
