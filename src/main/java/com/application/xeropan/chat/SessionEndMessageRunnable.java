/*
 * Runnable that calls ChatBotActivity.addSessionEndMessage whenever it runs, so running it twice
 * calls the method twice.
 */
package com.application.xeropan.chat;

public final class SessionEndMessageRunnable implements Runnable {
    private final ChatBotActivity activity;

    public SessionEndMessageRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.addSessionEndMessage();
    }
}
