/*
 * Holds one string that Gson writes under the JSON key "image"; with no getter, the object only
 * serves as an outgoing request body.
 */
package com.application.xeropan.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The profile image sent in an UpdateProfileImageRequest.
 */
public class ProfileImageDTO implements Serializable {

    /**
     * The picture as Base64-encoded JPEG; null removes the current picture.
     */
    @SerializedName("image")
    private String image;

    public ProfileImageDTO(String image) {
        this.image = image;
    }
}
