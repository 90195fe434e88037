/*
 * Kinds of lessons. Gson reads and writes each one through its SerializedName, and each also holds
 * a string value returned by getValue. For every constant except DAILY, the value equals the
 * serialized name. The value is a separate field, so changing an annotation does not change
 * getValue.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum LessonType {
    @SerializedName("lesson")
    LESSON("lesson"),
    @SerializedName("expression_learner")
    EXPRESSION_LEARNER("expression_learner"),
    /**
     * The constant name differs from its JSON name chatbot_goal_group; only the annotation and the
     * value decide the strings used.
     */
    @SerializedName("chatbot_goal_group")
    CHAT_BOT("chatbot_goal_group"),
    /**
     * Gson maps daily_english to this constant, yet getValue returns daily, so the two strings
     * differ for this constant only.
     */
    @SerializedName("daily_english")
    DAILY("daily"),
    @SerializedName("overall_lesson")
    OVERALL_LESSON("overall_lesson"),
    @SerializedName("grammar_overall_lesson")
    GRAMMAR_OVERALL_LESSON("grammar_overall_lesson"),
    @SerializedName("monster")
    MONSTER("monster"),
    @SerializedName("grammar")
    GRAMMAR("grammar"),
    @SerializedName("grammar_practice")
    GRAMMAR_PRACTICE("grammar_practice"),
    @SerializedName("placement_test")
    PLACEMENT_TEST("placement_test"),
    @SerializedName("expression_exercise")
    EXPRESSION_EXERCISE("expression_exercise"),
    @SerializedName("exercise")
    EXERCISE("exercise"),
    @SerializedName("practice_lesson")
    PRACTICE_LESSON("practice_lesson"),
    @SerializedName("bonus_lesson")
    BONUS_LESSON("bonus_lesson"),
    @SerializedName("checkpoint")
    CHECKPOINT("checkpoint"),
    @SerializedName("vocabulary_practice")
    VOCABULARY_PRACTICE("vocabulary_practice"),
    @SerializedName("onboarding_lesson")
    ONBOARDING_LESSON("onboarding_lesson"),
    /**
     * Named PRONUNCIATION_LESSON, but both the JSON name and the value are
     * pronunciation_recognise_lesson.
     */
    @SerializedName("pronunciation_recognise_lesson")
    PRONUNCIATION_LESSON("pronunciation_recognise_lesson");

    private final String value;

    LessonType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
