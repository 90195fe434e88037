/*
 * Adapter interactor that sends a language chosen in the selectable language list to the start
 * fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.adapters.SelectableLanguageListAdapter;
import com.application.xeropan.models.SelectableLanguageModel;

public final class StartLanguageSelectionListener implements SelectableLanguageListAdapter.SelectableLanguageInteractor
{
    private final StartFragment fragment;

    public StartLanguageSelectionListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onLanguageSelected(final SelectableLanguageModel selectableLanguageModel) {
        // The fragment method of the same name receives the model unchanged, so the adapter and
        // the start fragment share one selection path.
        fragment.onLanguageSelected(selectableLanguageModel);
    }
}
