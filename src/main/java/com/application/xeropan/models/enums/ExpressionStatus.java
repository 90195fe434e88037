/*
 * Learning status of an expression. Gson maps it from its JSON string, and the same string is kept
 * in value, so getValue gives back the serialized form. The passive state has a plain form and
 * four graded ones: low, mid, advanced and high.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum ExpressionStatus {
    @SerializedName("none")
    NONE("none"),
    @SerializedName("active")
    ACTIVE("active"),
    @SerializedName("passive")
    PASSIVE("passive"),
    @SerializedName("passive_low")
    PASSIVE_LOW("passive_low"),
    @SerializedName("passive_mid")
    PASSIVE_MID("passive_mid"),
    @SerializedName("passive_advanced")
    PASSIVE_ADVANCED("passive_advanced"),
    @SerializedName("passive_high")
    PASSIVE_HIGH("passive_high");

    private final String value;

    ExpressionStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
