/*
 * Holds the action button shown for a contact: a label, a button kind and an optional invite
 * popup, which Gson fills through the serialized names. The type can be given at construction or
 * set later, while label and popup stay null until set.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class ContactActionButtonDTO extends DTO {

    protected String label;
    protected ButtonType type;

    @SerializedName("invite_popup")
    protected ContactInvitePopupDTO invitePopupDTO;

    public ContactActionButtonDTO(ButtonType type) {
        this.type = type;
    }

    public ContactInvitePopupDTO getInvitePopupDTO() {
        return invitePopupDTO;
    }

    public String getLabel() {
        return label;
    }

    public ButtonType getType() {
        return type;
    }

    public void setInvitePopupDTO(ContactInvitePopupDTO invitePopupDTO) {
        this.invitePopupDTO = invitePopupDTO;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(ButtonType type) {
        this.type = type;
    }

    /**
     * Gson maps the JSON values 0 to 3 to these constants through the SerializedName values, so
     * reordering the constants keeps the wire mapping but changing an annotation value does not.
     */
    public enum ButtonType {
        @SerializedName("0") INVITEABLE,
        @SerializedName("1") INVITED,
        @SerializedName("2") FOLLOWABLE,
        @SerializedName("3") FOLLOWED
    }
}
