/*
 * Wraps one ChatMessageDTO under the field name conversation, so when serialized with Gson it
 * becomes an object with a single conversation key holding the message.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.DTO;

public class SendChatMessageDTO extends DTO {

    /**
     * Null when built with the no-argument constructor until setConversation is called.
     */
    protected ChatMessageDTO conversation;

    public SendChatMessageDTO() {
    }

    public SendChatMessageDTO(ChatMessageDTO conversation) {
        this.conversation = conversation;
    }

    public ChatMessageDTO getConversation() {
        return conversation;
    }

    public void setConversation(ChatMessageDTO conversation) {
        this.conversation = conversation;
    }
}
