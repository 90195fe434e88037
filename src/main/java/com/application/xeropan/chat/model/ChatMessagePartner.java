/*
 * Minimal read-only view of a chat participant: a numeric id, a display name and a profile image
 * URL.
 */
package com.application.xeropan.chat.model;

public interface ChatMessagePartner {

    public int getId();

    public String getName();

    public String getProfileImageUrl();

}
