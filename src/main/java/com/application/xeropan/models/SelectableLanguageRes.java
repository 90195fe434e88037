/*
 * Fixes three languages as constants, each holding a short code, a language-region code for speech
 * recognition and three Android resource ids. findByIdentifier maps a code string back to its
 * constant, and the getters hand the stored values out unchanged.
 */
package com.application.xeropan.models;

import com.application.xeropan.R;

/**
 * Languages the app knows, by language code, with their flag, their title in the language itself,
 * their title in the app language and the locale used for speech recognition.
 */
public enum SelectableLanguageRes {
    /**
     * Arguments run in this order: code, speech recognition code, flag drawable, own-language
     * title, translated title. Keep this order when adding a language.
     */
    ENGLISH("en", "en-US", R.drawable.ux_login_flag_en, R.string.Language_Chooser_Language_Title_en, R.string.Language_Chooser_Language_Translated_Title_en),
    GERMAN("de", "de-DE", R.drawable.ux_login_flag_de, R.string.Language_Chooser_Language_Title_de, R.string.Language_Chooser_Language_Translated_Title_de),
    HUNGARIAN("hu", "hu-HU", R.drawable.ux_login_flag_hu, R.string.Language_Chooser_Language_Title_hu, R.string.Language_Chooser_Language_Translated_Title_hu);

    private final String languageCode;
    /**
     * Same language as languageCode with a region appended, so "de" pairs with "de-DE".
     */
    private final String srLanguageCode;
    private final int languageIconRes;
    private final int languageTitleRes;
    private final int languageTranslatedTitleRes;

    SelectableLanguageRes(String languageCode, String srLanguageCode, int languageIconRes, int languageTitleRes, int languageTranslatedTitleRes) {
        this.languageCode = languageCode;
        this.srLanguageCode = srLanguageCode;
        this.languageIconRes = languageIconRes;
        this.languageTitleRes = languageTitleRes;
        this.languageTranslatedTitleRes = languageTranslatedTitleRes;
    }

    /**
     * Looks a language up by its code; an unknown or null code gives null.
     */
    public static SelectableLanguageRes findByIdentifier(String identifier) {
        // Linear scan in declaration order. equals runs on the constant's own code, so a null
        // identifier compares false instead of throwing. The match is case-sensitive, so "EN"
        // finds nothing.
        for (SelectableLanguageRes language : values()) {
            if (language.languageCode.equals(identifier)) {
                return language;
            }
        }
        return null;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getLanguageIconRes() {
        return languageIconRes;
    }

    public int getLanguageTitleRes() {
        return languageTitleRes;
    }

    public int getLanguageTranslatedTitleRes() {
        return languageTranslatedTitleRes;
    }

    public String getSrLanguageCode() {
        return srLanguageCode;
    }
}
