/*
 * Adapter interactor that passes a language picked in the selectable language list to the
 * languages fragment's own selection handler.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.adapters.SelectableLanguageListAdapter;
import com.application.xeropan.models.SelectableLanguageModel;

public final class LanguagesSelectionListener implements SelectableLanguageListAdapter.SelectableLanguageInteractor
{

    private final LanguagesFragment fragment;

    public LanguagesSelectionListener(final LanguagesFragment languagesFragment) {
        this.fragment = languagesFragment;
    }

    @Override
    public final void onLanguageSelected(final SelectableLanguageModel selectableLanguageModel) {
        // The fragment method has the same name and parameter, so the adapter's selection reaches
        // it unchanged and the fragment decides what the choice does.
        fragment.onLanguageSelected(selectableLanguageModel);
    }
}
