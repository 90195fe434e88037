/*
 * Gson fills all fields from snake_case keys, and the class only reads them back through getters.
 * Nothing here checks that the start corner lies before the end corner.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

/**
 * A labelled area of a picture test, given by its start and end corners in image pixels.
 */
public class TestGraphicalOptionsDTO extends DTO {
    /**
     * A missing corner key leaves its int at 0.
     */
    @SerializedName("start_x")
    int startX;
    @SerializedName("start_y")
    int startY;
    @SerializedName("end_x")
    int endX;
    @SerializedName("end_y")
    int endY;
    String text;
    @SerializedName("translated_text")
    String translatedText;
    @SerializedName("translated_google_translate")
    boolean isGoogleTranslate;

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public String getText() {
        return text;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public boolean isGoogleTranslate() {
        return isGoogleTranslate;
    }
}
