/*
 * Describes one answer option of a test, read by Gson. It holds the display text and its
 * translation, an optional audio asset and expression, the option's position and whether it is the
 * correct choice. Fields without SerializedName, such as audio, correct and order, are matched by
 * their own names.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.google.gson.annotations.SerializedName;

public class TestOptionsDTO extends DTO {
    TestAssetDTO audio;
    boolean correct;
    ExpressionDTO expression;
    /**
     * Stored exactly as read; nothing in this class sorts the options by it.
     */
    int order;
    String text;
    @SerializedName("translated_text")
    String translatedText;
    /**
     * Read from the JSON key translated_google_translate and exposed through isGoogleTranslated.
     */
    @SerializedName("translated_google_translate")
    boolean isGoogleTranslated;

    public TestOptionsDTO() {
    }

    public TestAssetDTO getAudio() {
        return audio;
    }

    public ExpressionDTO getExpression() {
        return expression;
    }

    public int getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isGoogleTranslated() {
        return isGoogleTranslated;
    }

    public void setAudio(TestAssetDTO audio) {
        this.audio = audio;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setExpression(ExpressionDTO expression) {
        this.expression = expression;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setText(String text) {
        this.text = text;
    }
}
