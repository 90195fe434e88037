/*
 * Carries a learner's profile progress (a new-profile flag, collected and maximum stars, and a
 * learned language id), parsed by Gson. getLearnedLanguage turns the numeric id into a
 * SelectableLanguageRes constant.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.SelectableLanguageRes;
import com.google.gson.annotations.SerializedName;

public class LanguageProgressDTO extends DTO {

    @SerializedName("is_new_profile")
    protected boolean isNewProfile;

    @SerializedName("collected_stars")
    protected int collectedStars;

    @SerializedName("max_stars")
    protected int maxStars;

    /**
     * Only Gson sets this field; the class has no setter for it.
     */
    @SerializedName("learned_language_id")
    protected int learnedLanguageId;

    public LanguageProgressDTO() {

    }

    public int getCollectedStars() {
        return collectedStars;
    }

    /**
     * Maps id 1 to ENGLISH and id 2 to GERMAN. Any other value, including 0 when the key was
     * missing, falls back to ENGLISH, so this never returns null.
     */
    public SelectableLanguageRes getLearnedLanguage() {
        SelectableLanguageRes language;
        switch (learnedLanguageId) {
            case 1:
                language = SelectableLanguageRes.ENGLISH;
                break;
            case 2:
                language = SelectableLanguageRes.GERMAN;
                break;
            default:
                language = SelectableLanguageRes.ENGLISH;
        }

        return language;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public boolean isNewProfile() {
        return isNewProfile;
    }

    public void setCollectedStars(int collectedStars) {
        this.collectedStars = collectedStars;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }
}
