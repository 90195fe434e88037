/*
 * When its RunTask timer completes, calls ChatBotActivity.onGoalsRevealDelayed on the activity
 * held since construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotOpenTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ChatBotOpenTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.onGoalsRevealDelayed();
    }
}
