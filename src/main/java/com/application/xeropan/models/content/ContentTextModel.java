/*
 * Adds a title, a text and a short description to a content item. Only the description is renamed
 * in JSON, to short_description; the other two keep their field names.
 */
package com.application.xeropan.models.content;

import com.google.gson.annotations.SerializedName;

/**
 * A text block of lesson content; the text is HTML.
 */
public class ContentTextModel extends ContentModel {
    String title;
    String text;
    @SerializedName("short_description")
    String shortDescription;

    public String getShortDescription() {
        return shortDescription;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
