/*
 * ValueAnimator update listener bound to one TestType1DropSpot; on every animation update it
 * forwards that drop spot and the animator to the static TestType1.onDropSpotAnimationUpdate, so
 * one handler serves many drop spots.
 */
package com.application.xeropan.tests.fragments;

import android.animation.ValueAnimator;

import com.application.xeropan.tests.view.TestType1DropSpot;

public final class DropSpotAnimationListener
        implements ValueAnimator.AnimatorUpdateListener {
    private final TestType1DropSpot dropSpot;

    public DropSpotAnimationListener(TestType1DropSpot dropSpot) {
        this.dropSpot = dropSpot;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        TestType1.onDropSpotAnimationUpdate(this.dropSpot, anim);
    }
}
