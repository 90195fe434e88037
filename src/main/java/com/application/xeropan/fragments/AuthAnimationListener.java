/*
 * Forwards every frame of a ValueAnimator to the auth fragment so it can update the last button's
 * height.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class AuthAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    private final AuthFragment fragment;

    public AuthAnimationListener(final AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The whole animator is passed, so the fragment reads the current animated value itself.
        fragment.updateLastButtonHeight(animator);
    }
}
