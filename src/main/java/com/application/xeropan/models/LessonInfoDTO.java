/*
 * Gson fills these ints from a JSON object; each @SerializedName names the snake_case key, so
 * "speaking_max_xp" fills speakingMaxXP. A key absent from the JSON leaves its field at 0. Each
 * skill comes as an earned value and a maximum, so a screen can show, for example, 30 of 50 XP.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

/**
 * A lesson's best result and, per skill, the XP earned in it and the XP it can give.
 */
public class LessonInfoDTO extends DTO {
    /**
     * There are no setters, so only deserialization or reflection fills these fields.
     */
    @SerializedName("best_result")
    private int bestResult;
    /**
     * Each skill has an earned field followed by its maximum; a renamed JSON key must be changed
     * in the annotation, not in the field name.
     */
    @SerializedName("vocabulary_xp")
    private int vocabularyXP;
    @SerializedName("vocabulary_max_xp")
    private int vocabularyMaxXP;
    @SerializedName("speaking_xp")
    private int speakingXP;
    @SerializedName("speaking_max_xp")
    private int speakingMaxXP;
    @SerializedName("listening_xp")
    private int listeningXP;
    @SerializedName("listening_max_xp")
    private int listeningMaxXP;
    @SerializedName("writing_xp")
    private int writingXP;
    @SerializedName("writing_max_xp")
    private int writingMaxXP;
    @SerializedName("reading_xp")
    private int readingXP;
    @SerializedName("reading_max_xp")
    private int readingMaxXP;

    public int getBestResult() {
        return bestResult;
    }

    public int getListeningMaxXP() {
        return listeningMaxXP;
    }

    public int getListeningXP() {
        return listeningXP;
    }

    public int getReadingMaxXP() {
        return readingMaxXP;
    }

    public int getReadingXP() {
        return readingXP;
    }

    public int getSpeakingMaxXP() {
        return speakingMaxXP;
    }

    public int getSpeakingXP() {
        return speakingXP;
    }

    public int getVocabularyMaxXP() {
        return vocabularyMaxXP;
    }

    public int getVocabularyXP() {
        return vocabularyXP;
    }

    public int getWritingMaxXP() {
        return writingMaxXP;
    }

    public int getWritingXP() {
        return writingXP;
    }
}
