/*
 * Represents one row of the contact list, built in several shapes: a local contact with first and
 * last name, email and phone; an entry named with an email or a user id that carries an action
 * button; or a skeleton placeholder. Server fields map through Gson's serialized names, and name,
 * email, phone and the skeleton flag map by field name. Each constructor sets only its own fields,
 * so the rest stay null, zero or false.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.invite.logic.ContactListItemVM;
import com.google.gson.annotations.SerializedName;

public class ContactDTO implements ContactListItemVM {

    @SerializedName("user_id") private int userId;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;

    @SerializedName("name_hint") private String nameHint;
    @SerializedName("profile_image") private String profileImageUrl;

    @SerializedName("action_button") private ContactActionButtonDTO actionButton;

    /**
     * The name field is separate from firstName and lastName and is never built from them here.
     */
    private String name;
    private String email;
    private String phone;
    private boolean isSkeleton;

    /**
     * Entry known by email only; userId stays 0.
     */
    public ContactDTO(String name, String email, ContactActionButtonDTO actionButton) {
        this.name = name;
        this.email = email;
        this.actionButton = actionButton;
    }

    /**
     * Entry for a known user; email stays null.
     */
    public ContactDTO(String name, int userId, ContactActionButtonDTO actionButton) {
        this.name = name;
        this.userId = userId;
        this.actionButton = actionButton;
    }

    /**
     * Sets only the name parts and contact details; name and actionButton stay null.
     */
    public ContactDTO(String firstName, String lastName, String email, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
    }

    /**
     * Placeholder row; every other field keeps its default.
     */
    public ContactDTO(boolean isSkeleton) {
        this.isSkeleton = isSkeleton;
    }

    public ContactActionButtonDTO getActionButton() {
        return actionButton;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Every instance reports CONTACT_ITEM, skeletons included; only isSkeleton tells a placeholder
     * apart.
     */
    @Override
    public ContactListType getListItemType() {
        return ContactListType.CONTACT_ITEM;
    }

    public String getName() {
        return name;
    }

    public String getNameHint() {
        return nameHint;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSkeleton() {
        return isSkeleton;
    }

    public void setActionButton(ContactActionButtonDTO actionButton) {
        this.actionButton = actionButton;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameHint(String nameHint) {
        this.nameHint = nameHint;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setSkeleton(boolean skeleton) {
        isSkeleton = skeleton;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
