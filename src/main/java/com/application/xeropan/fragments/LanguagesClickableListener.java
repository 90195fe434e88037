/*
 * Clickable-text callback that asks the languages fragment to show its dialog for suggesting a
 * learnable language.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class LanguagesClickableListener implements ClickableStringCallback
{

    private final LanguagesFragment fragment;

    public LanguagesClickableListener(final LanguagesFragment languagesFragment) {
        this.fragment = languagesFragment;
    }

    @Override
    public final void execute() {
        // No state is kept here, so each click asks the fragment for the dialog anew.
        fragment.showAskLearnableLanguageSuggestionDialog();
    }
}
