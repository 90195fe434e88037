/*
 * Defines what a chat message offers: text, sender, timestamp, status, earned goals, pending,
 * picture and TTS flags, and grouping of messages under one another. Messages are Comparable, and
 * each implementation sets the order.
 */
package com.application.xeropan.chat.model;

import java.util.List;

public interface ChatMessage extends Comparable<ChatMessage> {

    void addNewMessage(ChatMessage message);

    ChatMessage findLastTimestamp();

    int getBotWritingSpeed();

    CloseMessage getCloseMessage();

    List<String> getEarnedGoals();

    List<ChatMessage> getGroupedMessages();

    String getMessage();

    int getSenderId();

    ChatMessageStatus getStatus();

    long getTimestamp();

    String getUuid();

    boolean isGoodAnswer();

    boolean isPartnerMessage(int partnerId);

    boolean isPendingFinished();

    boolean isPendingMessage();

    boolean isPictureMessage();

    boolean isTTSEnabled();

    void setBotWritingSpeed(int _botWritingSpeed);

    void setMessage(String message);

    void setPendingFinished(boolean flag);

    /**
     * NewChatMessageAdapter sets this to false right after it binds the message.
     */
    void setPendingMessage(boolean pendingMessage);

    void setPictureMessage(boolean pictureMessage);

    void setStatus(ChatMessageStatus status);
}
