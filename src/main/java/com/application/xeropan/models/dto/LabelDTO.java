/*
 * Pairs a label text with a Type, both parsed by Gson from the keys "label" and "type".
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LabelDTO extends DTO {
    /**
     * Gson matches constants by their annotated strings, so a type of "3" becomes NEW_LESSON. A
     * value with no matching constant gives null.
     */
    public enum Type {
        @SerializedName("0") NEW_PASSIVE_EXPRESSION,
        @SerializedName("1") NEW_ACTIVE_EXPRESSION,
        @SerializedName("2") NEW_UNKNOWN_EXPRESSION,
        @SerializedName("3") NEW_LESSON,
        @SerializedName("4") NEW_EXPRESSIONS
    }

    private String label;
    private Type type;

    public String getLabelText() {
        return label;
    }

    public Type getType() {
        return type;
    }

    public void setLabelText(String label) {
        this.label = label;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
