/*
 * When the RunTask timer completes, calls ChatBotActivity.onMenuDismissed; the callback holds no
 * state besides the activity.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotHideTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ChatBotHideTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.onMenuDismissed();
    }
}
