/*
 * Gson maps each constant to and from the lowercase name in its SerializedName annotation, and
 * reads any other string as null.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of lesson and test assets; JSON uses the lowercase strings.
 */
public enum AssetType {
    @SerializedName("audio") AUDIO,
    @SerializedName("image") IMAGE,
    @SerializedName("video") VIDEO,
    @SerializedName("youtube") YOUTUBE
}
