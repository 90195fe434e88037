/*
 * Gson reads the codes 0, 1 and 2 into these three constants.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum ProfessorTutorialTextType {
    @SerializedName("0")
    NORMAL,
    @SerializedName("1")
    B_USER,
    @SerializedName("2")
    C_USER
}
