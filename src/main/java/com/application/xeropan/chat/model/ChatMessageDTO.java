/*
 * A chat message model whose JSON keys come from Gson @SerializedName mappings where present, plus
 * display state such as pending, picture, help text, text-to-speech and bot writing speed. A
 * message can also head a group: addNewMessage prepends other messages to groupedMessages, and
 * findLastTimestamp scans this message and its group for the latest timestamp. compareTo orders
 * messages by timestamp, oldest first. Each instance gets a fresh random UUID at construction
 * unless setUuid replaces it, which gives every message its own key even when text and timestamp
 * repeat.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ChatMessageDTO extends DTO implements ChatMessage {

    @SerializedName("message")
    protected String messageText;
    /**
     * Defaults to READ, so a message built with the no-argument constructor starts as read until
     * setStatus or a parsed value changes it.
     */
    protected ChatMessageStatus status = ChatMessageStatus.READ;

    @SerializedName("receiver_id")
    protected int receiverId;

    @SerializedName("sender_id")
    protected int senderId;

    protected long timestamp;

    @SerializedName("emotion")
    protected String emotion;

    protected int progress;

    @SerializedName("helpTexts")
    protected List<ChatHelpTextModel> helpTexts;

    /**
     * Starts as an empty list rather than null, so addNewMessage and findLastTimestamp work on a
     * fresh instance without a null check.
     */
    protected List<ChatMessage> groupedMessages = new ArrayList<>();

    protected boolean hasHelpText = false;

    protected boolean isPendingMessage = false;

    protected boolean isPictureMessage = false;

    protected boolean isGoodAnswer = false;

    @SerializedName("earnedGoals")
    protected List<String> earnedGoals;

    protected CloseMessage closeMessage;

    protected boolean isTTSEnabled = true;

    /**
     * Stays 0 unless set. Only setBotWritingSpeed applies the 1000 floor; the constructors assign
     * the raw value.
     */
    protected int botWritingSpeed = 0;

    protected boolean isPendingFinished = false;

    /**
     * Generated per instance, and the copy constructor does not copy it, so a copy gets a
     * different uuid from its source.
     */
    protected String uuid = UUID.randomUUID().toString();

    @SerializedName("now")
    protected Date now;

    protected String userName;

    public ChatMessageDTO() {
    }

    public ChatMessageDTO(String messageText, ChatMessageStatus status, int senderId, int receiverId, long timestamp) {
        this.messageText = messageText;
        this.status = status;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.timestamp = timestamp;
    }

    /**
     * Marks the message as pending and stores botWritingSpeed as given, bypassing the floor in
     * setBotWritingSpeed, so 200 stays 200 here but would become 1000 through the setter.
     */
    public ChatMessageDTO(String messageText, ChatMessageStatus status, int senderId, int receiverId, long timestamp, int botWritingSpeed, boolean isTTSEnabled) {
        this.messageText = messageText;
        this.status = status;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.timestamp = timestamp;
        this.isPendingMessage = true;
        this.botWritingSpeed = botWritingSpeed;
        this.isTTSEnabled = isTTSEnabled;
    }

    /**
     * Attaches closeMessage. isPendingMessage keeps its false default and botWritingSpeed stays 0.
     */
    public ChatMessageDTO(String messageText, ChatMessageStatus status, int senderId, int receiverId, long timestamp, CloseMessage closeMessage) {
        this.messageText = messageText;
        this.status = status;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.timestamp = timestamp;
        this.closeMessage = closeMessage;
    }

    /**
     * Copies only the fields listed below. uuid is regenerated, isTTSEnabled returns to true, and
     * closeMessage, isGoodAnswer, isPendingFinished, now and userName keep their defaults.
     */
    public ChatMessageDTO(ChatMessageDTO chatMessageDTO) {
        this.messageText = chatMessageDTO.getMessageText();
        this.status = chatMessageDTO.getStatus();
        this.senderId = chatMessageDTO.getSenderId();
        this.receiverId = chatMessageDTO.getReceiverId();
        this.timestamp = chatMessageDTO.getTimestamp();
        this.emotion = chatMessageDTO.getEmotion();
        this.progress = chatMessageDTO.getProgress();
        this.isPendingMessage = chatMessageDTO.isPendingMessage();
        // The list reference is shared, not duplicated, so addNewMessage on the copy also changes
        // the source's group; helpTexts and earnedGoals are shared the same way.
        this.groupedMessages = chatMessageDTO.getGroupedMessages();
        this.helpTexts = chatMessageDTO.getHelpTexts();
        this.earnedGoals = chatMessageDTO.getEarnedGoals();
        this.hasHelpText = chatMessageDTO.isHasHelpText();
        this.isPendingMessage = chatMessageDTO.isPendingMessage();
        this.isPictureMessage = chatMessageDTO.isPictureMessage();
        this.botWritingSpeed = chatMessageDTO.getBotWritingSpeed();
    }

    @Override
    public List<ChatMessage> getGroupedMessages() {
        return groupedMessages;
    }

    @Override
    public void addNewMessage(ChatMessage chatMessage) {
        // Inserts at index 0, so the list holds messages in reverse order of adding, not in
        // timestamp order.
        this.groupedMessages.add(0, chatMessage);
    }

    @Override
    public ChatMessage findLastTimestamp() {
        // Starting from this means an empty group returns this message itself.
        ChatMessage lastMessage = this;
        Iterator<ChatMessage> iterator = groupedMessages.iterator();
        while (iterator.hasNext()) {
            ChatMessage chatMessage = iterator.next();
            // The strict greater-than keeps the earlier candidate on ties: with this at 5 and a
            // group of [7, 7], the first 7 in the list is returned.
            if (chatMessage.getTimestamp() > lastMessage.getTimestamp())
                lastMessage = chatMessage;
        }
        return lastMessage;
    }

    @Override
    public boolean isPartnerMessage(int myId) {
        // Any sender id other than myId counts as the partner, including a senderId still at its
        // default of 0.
        return getSenderId() != myId;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    @Override
    public ChatMessageStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(ChatMessageStatus status) {
        this.status = status;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean isPendingMessage() {
        return this.isPendingMessage;
    }

    @Override
    public void setPendingMessage(boolean pendingMessage) {
        isPendingMessage = pendingMessage;
    }

    @Override
    public boolean isPictureMessage() {
        return this.isPictureMessage;
    }

    @Override
    public void setPictureMessage(boolean pictureMessage) {
        this.isPictureMessage = pictureMessage;
    }

    @Override
    public boolean isGoodAnswer() {
        return isGoodAnswer;
    }

    public void setGoodAnswer(boolean goodAnswer) {
        isGoodAnswer = goodAnswer;
    }

    @Override
    public List<String> getEarnedGoals() {
        return earnedGoals;
    }

    public void setEarnedGoals(List<String> earnedGoals) {
        this.earnedGoals = earnedGoals;
    }

    public List<ChatHelpTextModel> getHelpTexts() {
        return helpTexts;
    }

    public void setHelpTexts(List<ChatHelpTextModel> helpTexts) {
        this.helpTexts = helpTexts;
    }

    public void setHasHelpText(boolean hasHelpText) {
        this.hasHelpText = hasHelpText;
    }

    public boolean isHasHelpText() {
        return hasHelpText;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public CloseMessage getCloseMessage() {
        return closeMessage;
    }

    public void setCloseMessage(CloseMessage closeMessage) {
        this.closeMessage = closeMessage;
    }

    @Override
    public boolean isTTSEnabled() {
        return isTTSEnabled;
    }

    @Override
    public int getBotWritingSpeed() {
        return botWritingSpeed;
    }

    @Override
    public void setBotWritingSpeed(int botWritingSpeed) {
        // Enforces a floor of 1000: 500 becomes 1000, 1000 stays 1000, 1500 stays 1500, and a
        // negative value becomes 1000.
        int speed = 1000;
        if (botWritingSpeed > 1000) 
            speed=botWritingSpeed;
        this.botWritingSpeed = speed;
    }

    @Override
    public boolean isPendingFinished() {
        return isPendingFinished;
    }

    @Override
    public void setPendingFinished(boolean pendingFinished) {
        isPendingFinished = pendingFinished;
    }

    public Date getNow() {
        return now;
    }

    public void setNow(Date now) {
        this.now = now;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setMessage(String message) {
        // Alias for messageText, used by the ChatMessage interface methods; both names read and
        // write the same field.
        setMessageText(message);
    }

    @Override
    public String getMessage() {
        return getMessageText();
    }

    @Override
    public int compareTo(ChatMessage chatMessage) {
        // Long.compare avoids the overflow that subtracting two long timestamps could cause; equal
        // timestamps compare as 0.
        return Long.compare(getTimestamp(), chatMessage.getTimestamp());
    }

    @Override
    public String toString() {
        // Returns the raw message text, which is null when none was set.
        return messageText;
    }
}
