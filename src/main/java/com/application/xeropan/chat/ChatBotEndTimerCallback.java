/*
 * When its RunTask timer completes, calls ChatBotActivity.onHideKeyboard on the activity captured
 * at construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotEndTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ChatBotEndTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.onHideKeyboard();
    }
}
