/*
 * Carries the header, body and button title text of the invite popup on a contact action button;
 * Gson reads button_title by annotation and the other two by field name.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class ContactInvitePopupDTO extends DTO {

    protected String body;
    @SerializedName("button_title")
    protected String buttonTitle;
    protected String header;

    public String getBody() {
        return body;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getHeader() {
        return header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
