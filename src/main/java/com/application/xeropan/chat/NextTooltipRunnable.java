/*
 * Runnable that calls ChatBotActivity.showNextTooltip each time it runs, on the activity given at
 * construction.
 */
package com.application.xeropan.chat;

public final class NextTooltipRunnable implements Runnable {
    private final ChatBotActivity activity;

    public NextTooltipRunnable(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showNextTooltip();
    }
}
