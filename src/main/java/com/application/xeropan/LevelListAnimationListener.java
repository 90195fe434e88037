/*
 * Forwards each ValueAnimator update frame to the fragment's onMarginAnimationUpdate, passing the
 * animator itself.
 */
package com.application.xeropan;

import android.animation.ValueAnimator;

public final class LevelListAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	private final LevelListFragment fragment;

	public LevelListAnimationListener(LevelListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		fragment.onMarginAnimationUpdate(valueAnimator);
	}
}
