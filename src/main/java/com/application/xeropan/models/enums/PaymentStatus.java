/*
 * Gson reads and writes these through the SerializedName strings; any other value in the JSON
 * becomes null.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an item can be opened with the user's current payment state; JSON uses the lowercase
 * strings.
 */
public enum PaymentStatus {
    @SerializedName("locked") LOCKED,
    @SerializedName("available") AVAILABLE
}
