package com.application.xeropan.chat;

import com.application.xeropan.chat.model.ChatMessageDTO;

/**
 * Shows the help texts of the reply it was created with, once the reply has been typed out.
 */
public final class ChatBotHelpTextsRunnable implements Runnable {
    private final ChatBotActivity activity;
    private final ChatMessageDTO response;
    private final String input;
    private final ChatBotActivity.SpecialChatMessage specialChatMessage;

    public ChatBotHelpTextsRunnable(ChatBotActivity activity, ChatMessageDTO response, String input, ChatBotActivity.SpecialChatMessage specialChatMessage) {
        this.activity = activity;
        this.response = response;
        this.input = input;
        this.specialChatMessage = specialChatMessage;
    }

    @Override
    public final void run() {
        this.activity.showHelpTextsFor(this.response, this.input, this.specialChatMessage);
    }
}
