/*
 * Holds the certificate data returned when an island is completed: a user-island hash, a preview,
 * HTML, a share message and two description texts, each filled by Gson from the snake_case key on
 * its field. The fields are protected so subclasses can read them directly, and the getters and
 * setters pass values through unchanged. The first five keys are the same as those of
 * IslandProgressionItemDTO, but under different field names.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class IslandCompletedDTO extends DTO {

    @SerializedName("user_island_hash")
    protected String userIslandHash;

    @SerializedName("certificate_preview")
    protected String certificatePreview;

    @SerializedName("share_message")
    protected String shareMessage;

    /**
     * Filled from the key "certification_html", not "certificate_html". The annotation string, not
     * the field name, must match the payload.
     */
    @SerializedName("certification_html")
    protected String certificateHtml;

    @SerializedName("certificate_description")
    protected String description;

    @SerializedName("certificate_bottom_description")
    protected String bottomDescription;

    public String getBottomDescription() {
        return bottomDescription;
    }

    public String getCertificateHtml() {
        return certificateHtml;
    }

    public String getCertificatePreview() {
        return certificatePreview;
    }

    public String getDescription() {
        return description;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getUserIslandHash() {
        return userIslandHash;
    }

    public void setBottomDescription(String bottomDescription) {
        this.bottomDescription = bottomDescription;
    }

    public void setCertificateHtml(String certificateHtml) {
        this.certificateHtml = certificateHtml;
    }

    public void setCertificatePreview(String certificatePreview) {
        this.certificatePreview = certificatePreview;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setUserIslandHash(String userIslandHash) {
        this.userIslandHash = userIslandHash;
    }
}
