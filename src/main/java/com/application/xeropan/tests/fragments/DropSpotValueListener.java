/*
 * ValueAnimator update listener tied to a single TestType1DropSpot; each update passes the drop
 * spot together with the animator to the static TestType1.onDropSpotAnimationUpdate, keeping
 * per-spot state in the listener.
 */
package com.application.xeropan.tests.fragments;

import android.animation.ValueAnimator;

import com.application.xeropan.tests.view.TestType1DropSpot;

public final class DropSpotValueListener
        implements ValueAnimator.AnimatorUpdateListener {
    private final TestType1DropSpot dropSpot;

    public DropSpotValueListener(TestType1DropSpot dropSpot) {
        this.dropSpot = dropSpot;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        TestType1.onDropSpotAnimationUpdate(this.dropSpot, anim);
    }
}
