/*
 * Runnable that calls ChatBotActivity.scrollToTop each time it runs, on the activity captured at
 * construction.
 */
package com.application.xeropan.chat;

public final class ScrollToTopRunnable implements Runnable {
    private final ChatBotActivity activity;

    public ScrollToTopRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.scrollToTop();
    }
}
