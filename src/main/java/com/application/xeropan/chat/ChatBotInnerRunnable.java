package com.application.xeropan.chat;

/**
 * Runs the pending action of the ChatBotActivity$15 instance it holds.
 */
public final class ChatBotInnerRunnable implements Runnable {
    private final ChatBotActivity$15 outer;

    public ChatBotInnerRunnable(ChatBotActivity$15 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.runPendingAction();
    }
}
