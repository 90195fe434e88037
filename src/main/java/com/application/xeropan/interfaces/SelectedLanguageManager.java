/*
 * Receives the chosen learned language and the chosen app language as separate
 * SelectableLanguageModel selections.
 */
package com.application.xeropan.interfaces;

import com.application.xeropan.models.SelectableLanguageModel;

public interface SelectedLanguageManager {
    void onLearnedLanguageSelected(SelectableLanguageModel selectableLearnLanguage);

    void onAppLanguageSelected(SelectableLanguageModel selectableAppLanguage);
}
