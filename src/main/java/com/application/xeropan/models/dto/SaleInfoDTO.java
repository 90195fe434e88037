/*
 * Holds the texts, image links and discount for a sale in two variants, advertisement and
 * fullscreen, each with a title, a description and an image. Values arrive through Gson under the
 * snake_case keys in the annotations. They are returned exactly as stored, with no checks or
 * derived fields.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class SaleInfoDTO extends DTO {

    @SerializedName("advertisement_description")
    private String advertisementDescription;
    /**
     * The JSON key is advertisement_image while the field and its accessors add Url, so the
     * annotation alone ties them together.
     */
    @SerializedName("advertisement_image")
    private String advertisementImageUrl;
    @SerializedName("advertisement_title")
    private String advertisementTitle;
    /**
     * Kept as a whole number with no range check, so any int decoded from discount_percentage is
     * returned unchanged.
     */
    @SerializedName("discount_percentage")
    private int discountPercentage;
    @SerializedName("fullscreen_description")
    private String fullscreenDescription;
    /**
     * Like the advertisement image, the key fullscreen_image differs from the field name
     * fullscreenImageUrl.
     */
    @SerializedName("fullscreen_image")
    private String fullscreenImageUrl;
    @SerializedName("fullscreen_title")
    private String fullscreenTitle;
    /**
     * Read from renew_hint and returned as is; it stays null when Gson finds no such key.
     */
    @SerializedName("renew_hint")
    private String renewHint;

    public String getAdvertisementDescription() {
        return advertisementDescription;
    }

    public String getAdvertisementImageUrl() {
        return advertisementImageUrl;
    }

    public String getAdvertisementTitle() {
        return advertisementTitle;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public String getFullscreenDescription() {
        return fullscreenDescription;
    }

    public String getFullscreenImageUrl() {
        return fullscreenImageUrl;
    }

    public String getFullscreenTitle() {
        return fullscreenTitle;
    }

    public String getRenewHint() {
        return renewHint;
    }

    public void setAdvertisementDescription(String advertisementDescription) {
        this.advertisementDescription = advertisementDescription;
    }

    public void setAdvertisementImageUrl(String advertisementImageUrl) {
        this.advertisementImageUrl = advertisementImageUrl;
    }

    public void setAdvertisementTitle(String advertisementTitle) {
        this.advertisementTitle = advertisementTitle;
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setFullscreenDescription(String fullscreenDescription) {
        this.fullscreenDescription = fullscreenDescription;
    }

    public void setFullscreenImageUrl(String fullscreenImageUrl) {
        this.fullscreenImageUrl = fullscreenImageUrl;
    }

    public void setFullscreenTitle(String fullscreenTitle) {
        this.fullscreenTitle = fullscreenTitle;
    }

    public void setRenewHint(String renewHint) {
        this.renewHint = renewHint;
    }
}
