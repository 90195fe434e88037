/*
 * Holds one progression entry's certificate data (hash, preview, HTML, share message and
 * description), filled by Gson. Its keys repeat five of IslandCompletedDTO's, but here the fields
 * are private and have shorter names. Code moving data between the two types must map
 * getIslandHash to getUserIslandHash, getPreview to getCertificatePreview and getCertification to
 * getCertificateHtml.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class IslandProgressionItemDTO extends DTO{

    @SerializedName("user_island_hash")
    private String islandHash;

    @SerializedName("certificate_preview")
    private String preview;

    @SerializedName("share_message")
    private String shareMessage;

    /**
     * Read from "certification_html" into a field called certification. The key string is what
     * must match the payload.
     */
    @SerializedName("certification_html")
    private String certification;

    @SerializedName("certificate_description")
    private String description;


    public String getCertification() {
        return certification;
    }

    public String getDescription() {
        return description;
    }

    public String getIslandHash() {
        return islandHash;
    }

    public String getPreview() {
        return preview;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIslandHash(String islandHash) {
        this.islandHash = islandHash;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
