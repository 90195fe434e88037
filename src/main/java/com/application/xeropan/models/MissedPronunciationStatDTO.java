/*
 * Built once per failed expression with the user, language and lesson ids. Each misheard string is
 * then appended through addMissedExpression, and Gson writes the object with the snake_case keys
 * in the annotations.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.ExpressionDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What the speech recognizer heard for an expression the user failed to pronounce, sent with the
 * lesson result.
 */
public class MissedPronunciationStatDTO {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("language_code")
    private String languageCode;
    @SerializedName("learned_language_code")
    private String learnedLanguageCode;
    @SerializedName("lesson_id")
    private int lessonId;
    private ExpressionDTO expression;
    @SerializedName("missed_expressions")
    private List<String> missedExpressions = new ArrayList<>();

    public MissedPronunciationStatDTO(int userId, String languageCode, String learnedLanguageCode, int lessonId, ExpressionDTO expression) {
        this.userId = userId;
        this.languageCode = languageCode;
        this.learnedLanguageCode = learnedLanguageCode;
        this.lessonId = lessonId;
        this.expression = expression;
    }

    /**
     * Appends with no checks, so null and repeated strings are kept, in the order added.
     */
    public void addMissedExpression(String missedExpression) {
        missedExpressions.add(missedExpression);
    }
}
