/*
 * Outgoing chat input carrying the user name, the message text and, when given, a chat bot
 * partner. The two-argument constructor leaves chatBotPartner null, and there is no no-argument
 * constructor, so every instance starts with a user name and message.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.DTO;

public class ChatMessageForm extends DTO {

    protected String message;
    /**
     * Null unless the three-argument constructor or setChatBotPartner sets it, so readers must
     * allow for an absent partner.
     */
    protected String chatBotPartner;
    protected String userName;

    public ChatMessageForm(String userName, String message) {
        this.userName = userName;
        this.message = message;
    }

    public ChatMessageForm(String userName, String message, String chatBotPartner) {
        this.userName = userName;
        this.message = message;
        this.chatBotPartner = chatBotPartner;
    }

    public String getChatBotPartner() {
        return chatBotPartner;
    }

    public void setChatBotPartner(String chatBotPartner) {
        this.chatBotPartner = chatBotPartner;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
