/*
 * Lists the chat partners a user can pick, each with a title, a profile picture id and a voice
 * name.
 */
package com.application.xeropan.chat.model;

public enum ChatBotPartner {
    /**
     * This is the only constant, so the selector fragment's list has one row.
     */
    CHECK_IN("checkin", 0, "Adam");

    protected String title;

    protected int profilePicture;

    protected String voice;

    ChatBotPartner(String title, int profilePicture, String voice) {
        this.title = title;
        this.profilePicture = profilePicture;
        this.voice = voice;
    }

    public int getProfilePicture() {
        return profilePicture;
    }

    public String getTitle() {
        return title;
    }

    public String getVoice() {
        return voice;
    }
}
