/*
 * Carries an update notice from the server, with a title, a text and a flag telling whether the
 * update is required. Gson fills all three fields.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class UpdateResponseDTO extends DTO {
    protected String text;
    protected String title;
    /**
     * A missing key leaves this false, so the response then reads as "no update required".
     */
    @SerializedName("update_required")
    protected boolean updateRequired;

    public UpdateResponseDTO() {

    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }
}
