/*
 * Gson reads lesson, monster_1 and monster_2 through the annotations, and getValue returns the
 * same strings, so a changed code must be edited in both places.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum ThematicType {
    @SerializedName("lesson") LESSON("lesson"),
    @SerializedName("monster_1") MONSTER_1("monster_1"),
    @SerializedName("monster_2") MONSTER_2("monster_2");


    private final String value;

    ThematicType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
