/*
 * Writes the code under the auth_code key. It is set once at construction and never read back
 * here.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying the Google server auth code for reading the user's contacts.
 */
public class GoogleAuthCodeDTO {
    @SerializedName("auth_code")
    private String authCode;

    public GoogleAuthCodeDTO(String authCode) {
        this.authCode = authCode;
    }
}
