/*
 * Runnable that calls finish on the held ChatBotActivity each time it runs.
 */
package com.application.xeropan.chat;

public final class FinishActivityRunnable implements Runnable {
    private final ChatBotActivity activity;

    public FinishActivityRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
