/*
 * Clickable-text callback that opens the languages fragment's dialog for users who cannot find
 * their native language.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class LanguagesClickableCallback implements ClickableStringCallback
{

    private final LanguagesFragment fragment;

    public LanguagesClickableCallback(final LanguagesFragment languagesFragment) {
        this.fragment = languagesFragment;
    }

    @Override
    public final void execute() {
        // Each execution asks the fragment to show the dialog.
        fragment.showCantFindNativeLanguageDialog();
    }
}
