/*
 * Gson-mapped advertisement payload holding a top title, a button title and a nested
 * self-advertisement object, each replaceable through its setter.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class AdvertisementDTO extends DTO {
    /**
     * The button title is read from the key cta_lable exactly as spelled here, so that string must
     * match the payload or the title stays null.
     */
    @SerializedName("cta_lable")
    private String buttonTitle;
    @SerializedName("self_ad")
    private SelfAdvertisementDTO selfAdvertisement;
    @SerializedName("top_title")
    private String topTitle;

    public String getButtonTitle() {
        return this.buttonTitle;
    }

    public SelfAdvertisementDTO getSelfAdvertisement() {
        return this.selfAdvertisement;
    }

    public String getTopTitle() {
        return this.topTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setSelfAdvertisement(SelfAdvertisementDTO selfAdvertisementDTO) {
        this.selfAdvertisement = selfAdvertisementDTO;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
