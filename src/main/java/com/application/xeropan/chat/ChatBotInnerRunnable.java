package com.application.xeropan.chat;

/**
 * Focuses the message input of the ChatBotActivity it holds.
 */
public final class ChatBotInnerRunnable implements Runnable {
    private final ChatBotActivity activity;

    public ChatBotInnerRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.focusMessageInput();
    }
}
