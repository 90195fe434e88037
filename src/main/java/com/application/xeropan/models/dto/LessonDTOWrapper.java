/*
 * Holds a response that can carry up to four lessons under separate keys (lesson, expression_test,
 * placement_test and chatbot_lesson), each read as a LessonDTO. Any key missing from the JSON
 * leaves its getter returning null, and there are no setters.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LessonDTOWrapper {

    private LessonDTO lesson;

    @SerializedName("expression_test")
    private LessonDTO expressionTest;

    @SerializedName("placement_test")
    private LessonDTO placementTest;

    @SerializedName("chatbot_lesson")
    private LessonDTO chatbotLesson;

    public LessonDTO getLesson() {
        return lesson;
    }

    public LessonDTO getExpressionTest() {
        return expressionTest;
    }

    public LessonDTO getPlacementTest() {
        return placementTest;
    }

    public LessonDTO getChatbotLesson() {
        return chatbotLesson;
    }
}
