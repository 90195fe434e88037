/*
 * Maps learnable languages to the app languages they can be taught in and answers lookups over
 * that table. Code strings go through SelectableLanguageRes.findByIdentifier and then
 * findByLanguage, so an unknown code gives null at either step.
 * getAvailableAppLanguagesByLearnedLanguage copies a constant's list before sorting it, which
 * leaves the table itself unchanged.
 */
package com.application.xeropan.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Languages that can be learned, each with the app languages it can be learned in. German input
 * gets the special character panel.
 */
public enum TargetLanguageRes {
    /**
     * Arguments: learned language, active, learnable, special characters, then the app languages
     * it can be learned in.
     */
    ENGLISH_TARGET_LANGUAGE(SelectableLanguageRes.ENGLISH, true, true, false,
            SelectableLanguageRes.ENGLISH, SelectableLanguageRes.GERMAN, SelectableLanguageRes.HUNGARIAN),
    GERMAN_TARGET_LANGUAGE(SelectableLanguageRes.GERMAN, true, true, true,
            SelectableLanguageRes.ENGLISH, SelectableLanguageRes.HUNGARIAN);

    private final SelectableLanguageRes targetLanguageRes;
    private final boolean active;
    private final boolean availableToLearn;
    private final boolean hasSpecialCharacters;
    /**
     * A fixed-size view from Arrays.asList, shared by every caller of this constant.
     */
    private final List<SelectableLanguageRes> appLanguages;

    TargetLanguageRes(SelectableLanguageRes targetLanguageRes, boolean active, boolean availableToLearn, boolean hasSpecialCharacters, SelectableLanguageRes... appLanguages) {
        this.targetLanguageRes = targetLanguageRes;
        this.active = active;
        this.availableToLearn = availableToLearn;
        this.hasSpecialCharacters = hasSpecialCharacters;
        this.appLanguages = Arrays.asList(appLanguages);
    }

    /**
     * Null when the language cannot be learned.
     */
    public static TargetLanguageRes findByLanguage(SelectableLanguageRes language) {
        // Enum constants compare by identity; a null language matches no constant and falls
        // through to null.
        for (TargetLanguageRes target : values()) {
            if (target.targetLanguageRes == language) {
                return target;
            }
        }
        return null;
    }

    public static TargetLanguageRes getTargetLanguageByLanguageCode(String languageCode) {
        return findByLanguage(SelectableLanguageRes.findByIdentifier(languageCode));
    }

    public static boolean isAvailableToLearnWithActualMotherLanguage(String motherLanguageCode, TargetLanguageRes targetLanguage) {
        // targetLanguage must not be null. An unknown code turns into contains(null), which is
        // false. For example, "de" with GERMAN_TARGET_LANGUAGE gives false because German is not
        // among its own app languages.
        return targetLanguage.appLanguages.contains(SelectableLanguageRes.findByIdentifier(motherLanguageCode));
    }

    /**
     * The app languages the learned language can be learned in, every language when it is null or
     * not learnable, sorted by their titles as the context shows them.
     */
    public static List<SelectableLanguageRes> getAvailableAppLanguagesByLearnedLanguage(SelectableLanguageRes learnedLanguage, String currentLocale, Context context) {
        TargetLanguageRes target = findByLanguage(learnedLanguage);
        // The copy keeps the sort from reordering the constant's shared list.
        List<SelectableLanguageRes> languages = new ArrayList<>(target != null ? target.appLanguages : Arrays.asList(SelectableLanguageRes.values()));
        Collections.sort(languages, new SelectableLanguageComparator(context));
        return languages;
    }

    static int compareByTitle(Context context, SelectableLanguageRes language, SelectableLanguageRes other) {
        // String.compareTo orders by UTF-16 code units, not by locale rules, so an accented first
        // letter such as "É" sorts after "Z".
        return context.getString(language.getLanguageTitleRes()).compareTo(context.getString(other.getLanguageTitleRes()));
    }

    public SelectableLanguageRes getTargetLanguageRes() {
        return targetLanguageRes;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAvailableToLearn() {
        return availableToLearn;
    }

    public boolean isHasSpecialCharacters() {
        return hasSpecialCharacters;
    }
}
