/*
 * Per-frame animator listener that passes each ValueAnimator update to
 * IslandFragment.applyTranslationFromAnimator, so the fragment can read the current animated value
 * on every frame.
 */
package com.application.xeropan.game;

import android.animation.ValueAnimator;

public final class IslandFragmentAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final IslandFragment fragment;

    public IslandFragmentAnimationUpdateListener(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragment.applyTranslationFromAnimator(valueAnimator);
    }
}
