/*
 * Holds one self-advertisement with a title, a description and a background image link, filled by
 * Gson and read through plain accessors.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class SelfAdvertisementDTO extends DTO {

    /**
     * Gson reads this from image_url, so the JSON key and the field name differ.
     */
    @SerializedName("image_url")
    private String backgroundImageUrl;
    private String description;
    private String title;

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
