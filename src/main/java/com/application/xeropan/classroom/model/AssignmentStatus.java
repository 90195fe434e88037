/*
 * Gson maps the JSON values 0 and 1 to CLOSED and OPEN through the serialized names.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum AssignmentStatus implements Serializable {
    @SerializedName("0")
    CLOSED,
    @SerializedName("1")
    OPEN
}
