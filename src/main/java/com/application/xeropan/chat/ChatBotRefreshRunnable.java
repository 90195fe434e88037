/*
 * Runnable that, each time it runs, calls ChatBotActivity.allowShopClose on the activity given at
 * construction.
 */
package com.application.xeropan.chat;

public final class ChatBotRefreshRunnable implements Runnable {
    private final ChatBotActivity activity;

    public ChatBotRefreshRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.allowShopClose();
    }
}
