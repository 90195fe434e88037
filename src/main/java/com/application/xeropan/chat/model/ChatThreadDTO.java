/*
 * A conversation between the local participant, held as me, and a partner given either as a user
 * or as a chat bot, with its loaded messages. Summary fields (last message date and text, unread
 * flag, message count) come from JSON under their mapped keys and are set on their own. Nothing
 * here recomputes them from messages, so they can disagree with the list. The no-argument
 * constructor starts messages as an empty list, while the four-argument constructor and
 * setMessages store whatever list they are given, null included.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.ChatBotDTO;
import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.UserDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatThreadDTO extends DTO {

    protected ChatMessagePartner me;
    protected UserDTO partner;
    protected ChatBotDTO chatBotPartner;
    /**
     * Empty by default, but setMessages and the constructor replace it by reference, so it is only
     * guaranteed non-null for an instance built with no arguments.
     */
    protected List<ChatMessage> messages = new ArrayList<>();

    @SerializedName("last_message_date")
    protected Date lastMessageDate;

    @SerializedName("last_message_text")
    protected String lastMessageText;

    @SerializedName("has_unread_message")
    protected boolean hasUnreadMessage;

    /**
     * Kept apart from messages.size(): a thread can report a count while holding fewer loaded
     * messages, or none.
     */
    @SerializedName("message_count")
    protected int messageCount;

    public ChatThreadDTO() {
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here. The summary
     * fields stay at their defaults: null date and text, false unread flag and a count of 0.
     */
    public ChatThreadDTO(ChatMessagePartner me, UserDTO partner,ChatBotDTO chatBotPartner, List<ChatMessage> messages) {
        this.me = me;
        this.partner = partner;
        this.messages = messages;
        this.chatBotPartner = chatBotPartner;
    }

    public ChatMessagePartner getMe() {
        return me;
    }

    public void setMe(ChatMessagePartner me) {
        this.me = me;
    }

    public UserDTO getPartner() {
        return partner;
    }

    public void setPartner(UserDTO partner) {
        this.partner = partner;
    }

    public ChatBotDTO getChatBotPartner() {
        return chatBotPartner;
    }

    public void setChatBotPartner(ChatBotDTO chatBotPartner) {
        this.chatBotPartner = chatBotPartner;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public boolean isHasUnreadMessage() {
        return hasUnreadMessage;
    }

    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        this.hasUnreadMessage = hasUnreadMessage;
    }

    public Date getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public void setLastMessageText(String lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
