/*
 * Request body carrying a first and last name under snake_case JSON keys. The constructor sets
 * both, and nothing changes them afterward.
 */
package com.application.xeropan.classroom.model;

import com.google.gson.annotations.SerializedName;

public class NameRequest {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public NameRequest(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
