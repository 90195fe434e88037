/*
 * Gson reads the lowercase strings "locked" and "available" into these two constants.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum SubscriptionState {
    @SerializedName("locked") LOCKED,
    @SerializedName("available") AVAILABLE
}
