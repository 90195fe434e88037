/*
 * Click listener that passes the raw characters list and the clicked view to
 * charactersView.toggleUpperCase on each click. The list is held by reference, so later changes to
 * it are visible here.
 */
package com.application.xeropan.views;

import android.view.View;

import java.util.List;

public final class SpecialCharactersListClickListener implements View.OnClickListener{

    private final SpecialCharactersView charactersView;

    private final List characters;

    public SpecialCharactersListClickListener(SpecialCharactersView charactersView, List characters) {
        this.charactersView = charactersView;
        this.characters = characters;
    }

    @Override
    public final void onClick(View v) {
        charactersView.toggleUpperCase(characters, v);
    }
}
