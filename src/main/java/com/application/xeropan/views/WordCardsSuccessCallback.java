/*
 * Success callback that remembers a card position when built and, on success, calls runStatTask on
 * the fragment with that same position, so the position is fixed at creation time.
 */
package com.application.xeropan.views;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class WordCardsSuccessCallback implements SimpleSuccessCallback {
    private final WordCardsFragment fragment;
    private final int position;

    public WordCardsSuccessCallback(WordCardsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void success() {
        this.fragment.runStatTask(this.position);
    }
}
