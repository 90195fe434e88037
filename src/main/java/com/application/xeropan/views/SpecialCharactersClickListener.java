/*
 * Click listener that forwards each click, with the clicked view, to
 * charactersView.rebindUppercaseIcon; it holds no other state.
 */
package com.application.xeropan.views;

import android.view.View;

public final class SpecialCharactersClickListener implements View.OnClickListener{

    private final SpecialCharactersView charactersView;

    public SpecialCharactersClickListener(SpecialCharactersView charactersView) {
        this.charactersView = charactersView;
    }

    @Override
    public final void onClick(View v) {
        charactersView.rebindUppercaseIcon(v);
    }
}
