/*
 * When its RunTask timer completes, calls ChatBotActivity.showSecondOnboardingCta on the activity
 * supplied at construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotFinishTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ChatBotFinishTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.showSecondOnboardingCta();
    }
}
