/*
 * Gson uses the SerializedName values as each constant's JSON string, so the constant names
 * themselves never appear in JSON.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Tells which field of a survey answer holds the value: the option index, the comment text or the
 * yes/no choice.
 */
public enum SurveyType {
    @SerializedName("option") OPTION,
    @SerializedName("comment") COMMENT,
    @SerializedName("choice") CHOICE
}
