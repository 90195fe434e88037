/*
 * Routes view clicks to the learned-words fragment's header handler and passes the clicked view on
 * unchanged, so the fragment decides what the click does.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.view.View;

public final class LearnedWordsClickListener
        implements View.OnClickListener {
    private final LearnedWordsFragment learnedWordsFragment;

    public LearnedWordsClickListener(LearnedWordsFragment learnedWordsFragment) {
        this.learnedWordsFragment = learnedWordsFragment;
    }

    public final void onClick(View view) {
        this.learnedWordsFragment.recyclerViewHeaderClicked(view);
    }
}
