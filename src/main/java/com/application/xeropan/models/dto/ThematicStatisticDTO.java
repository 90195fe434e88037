/*
 * Groups three statistic blocks for a thematic, namely collected stars, perfect lessons and
 * vocabulary strength. Gson fills them from the "thematic_statistic" object that ThematicDTO
 * holds, and any block missing from the JSON stays null.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class ThematicStatisticDTO extends DTO {
    /**
     * The key is the plural "collected_stars" while the field and its accessors use the singular.
     */
    @SerializedName("collected_stars")
    protected ThematicCollectedStarsDTO collectedStar;
    @SerializedName("perfect_lessons")
    protected ThematicPerfectLessonsDTO perfectLessons;
    /**
     * With no annotation, this field is matched by its own name, "vocabulary".
     */
    protected ThematicVocabularyDTO vocabulary;

    public ThematicStatisticDTO() {

    }

    public ThematicCollectedStarsDTO getCollectedStar() {
        return collectedStar;
    }

    public ThematicPerfectLessonsDTO getPerfectLessons() {
        return perfectLessons;
    }

    public ThematicVocabularyDTO getVocabulary() {
        return vocabulary;
    }

    public void setCollectedStar(ThematicCollectedStarsDTO collectedStar) {
        this.collectedStar = collectedStar;
    }

    public void setPerfectLessons(ThematicPerfectLessonsDTO perfectLessons) {
        this.perfectLessons = perfectLessons;
    }

    public void setVocabulary(ThematicVocabularyDTO vocabulary) {
        this.vocabulary = vocabulary;
    }
}
