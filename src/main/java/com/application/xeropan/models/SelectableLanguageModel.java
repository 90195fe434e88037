/*
 * Pairs a language with an optional star count and a chooser mode. Every constructor ends in the
 * two-argument mode constructor, which sets the language and the mode.
 */
package com.application.xeropan.models;

/**
 * A language row of the language chooser. Rows built without a mode list learnable languages;
 * collected stars are present only for languages with progress.
 */
public class SelectableLanguageModel {

    public enum Mode {
        LEARNED_LANGUAGE, APP_LANGUAGE
    }

    private SelectableLanguageRes languageRes;
    private CollectedStarsModel collectedStarsModel;
    private Mode mode;

    public SelectableLanguageModel(SelectableLanguageRes languageRes) {
        // Leaves collectedStarsModel null.
        this(languageRes, Mode.LEARNED_LANGUAGE);
    }

    public SelectableLanguageModel(SelectableLanguageRes languageRes, CollectedStarsModel collectedStarsModel) {
        this(languageRes, Mode.LEARNED_LANGUAGE);
        // Assigned after delegation because the mode constructor has no stars parameter.
        this.collectedStarsModel = collectedStarsModel;
    }

    /**
     * The only way to get APP_LANGUAGE; stars stay null on this path.
     */
    public SelectableLanguageModel(SelectableLanguageRes languageRes, Mode mode) {
        this.languageRes = languageRes;
        this.mode = mode;
    }

    public CollectedStarsModel getCollectedStarsModel() {
        return collectedStarsModel;
    }

    public SelectableLanguageRes getLanguageRes() {
        return languageRes;
    }

    public Mode getMode() {
        return mode;
    }
}
