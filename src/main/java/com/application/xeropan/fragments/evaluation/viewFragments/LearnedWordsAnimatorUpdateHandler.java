/*
 * Forwards each ValueAnimator frame to the learned-words fragment's open-height handler. The
 * animator can then drive the recycler view height frame by frame while it expands.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.animation.ValueAnimator;

public final class LearnedWordsAnimatorUpdateHandler
        implements ValueAnimator.AnimatorUpdateListener {
    private final LearnedWordsFragment learnedWordsFragment;

    public LearnedWordsAnimatorUpdateHandler(LearnedWordsFragment learnedWordsFragment) {
        this.learnedWordsFragment = learnedWordsFragment;
    }

    public final void onAnimationUpdate(ValueAnimator anim) {
        this.learnedWordsFragment.setRecyclerViewHeightOnOpen(anim);
    }
}
