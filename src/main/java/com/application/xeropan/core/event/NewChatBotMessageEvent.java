/*
 * Event carrying one boolean flag, isLastMessage, given at construction and changeable through
 * setLastMessage.
 */
package com.application.xeropan.core.event;

public class NewChatBotMessageEvent extends Event {

    private boolean isLastMessage;

    public NewChatBotMessageEvent(boolean isLastMessage){
        this.isLastMessage = isLastMessage;
    }

    public boolean isLastMessage() {
        return isLastMessage;
    }

    public void setLastMessage(boolean isLastMessage) {
        this.isLastMessage = isLastMessage;
    }
}
