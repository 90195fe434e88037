/*
 * Holds a list of follower users together with a flag saying whether all contacts were invited.
 * The flag maps from "invited_all_contacts".
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowersDTO extends DTO {
    @SerializedName("invited_all_contacts")
    protected boolean invitedAllContacts;
    protected List<UserDTO> followers;

    /**
     * Stores the caller's list by reference, without copying or checking it.
     */
    public FollowersDTO(boolean invitedAllContacts, List<UserDTO> followers) {
        this.invitedAllContacts = invitedAllContacts;
        this.followers = followers;
    }

    public List<UserDTO> getFollowers() {
        return followers;
    }

    /**
     * Returns false unless the flag was set, because of the primitive default.
     */
    public boolean isInvitedAllContacts() {
        return invitedAllContacts;
    }

    public void setFollowers(List<UserDTO> followers) {
        this.followers = followers;
    }

    public void setInvitedAllContacts(boolean invitedAllContacts) {
        this.invitedAllContacts = invitedAllContacts;
    }
}
