/*
 * Animator update listener that lets the island login recommendation fragment resize its login
 * root on each animation frame.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;

public final class IslandAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    private final IslandLoginRecommendationFragment fragment;

    public IslandAnimationListener(final IslandLoginRecommendationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The whole animator is passed so the fragment can read the current animated value itself.
        fragment.updateLoginRootHeight(animator);
    }
}
