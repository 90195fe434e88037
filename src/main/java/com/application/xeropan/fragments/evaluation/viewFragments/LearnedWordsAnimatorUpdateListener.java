/*
 * Forwards each ValueAnimator frame to the learned-words fragment's close-height handler. Opening
 * and closing animators reach the same fragment through separate adapter classes.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.animation.ValueAnimator;

public final class LearnedWordsAnimatorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    private final LearnedWordsFragment learnedWordsFragment;

    public LearnedWordsAnimatorUpdateListener(LearnedWordsFragment learnedWordsFragment) {
        this.learnedWordsFragment = learnedWordsFragment;
    }

    public final void onAnimationUpdate(ValueAnimator anim) {
        this.learnedWordsFragment.setRecyclerViewHeightOnClose(anim);
    }
}
