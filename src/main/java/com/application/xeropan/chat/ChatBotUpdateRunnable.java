/*
 * Runnable that calls ChatBotActivity.addStarsCollectedMessage each time it runs, so running it
 * twice calls it twice.
 */
package com.application.xeropan.chat;

public final class ChatBotUpdateRunnable implements Runnable {
    private final ChatBotActivity activity;

    public ChatBotUpdateRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.addStarsCollectedMessage();
    }
}
