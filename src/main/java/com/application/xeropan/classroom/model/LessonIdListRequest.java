/*
 * Request body that sends a list of lesson ids with a learned-language short code under snake_case
 * JSON keys.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonIdListRequest {
    @SerializedName("lesson_ids")
    List<Integer> lessonIds;
    @SerializedName("learned_language_short_code")
    String learnedLanguageCode;

    public LessonIdListRequest(List<Integer> lessonIds, String learnedLanguageCode) {
        this.lessonIds = lessonIds;
        this.learnedLanguageCode = learnedLanguageCode;
    }
}
