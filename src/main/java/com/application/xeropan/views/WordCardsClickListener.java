/*
 * Click listener that forwards each click, with the clicked view, to onNextClick of the stored
 * WordCardsFragment.
 */
package com.application.xeropan.views;

import android.view.View;

public final class WordCardsClickListener implements View.OnClickListener {
    private final WordCardsFragment fragment;

    public WordCardsClickListener(WordCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onNextClick(view);
    }
}
