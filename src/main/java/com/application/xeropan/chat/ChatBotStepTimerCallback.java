/*
 * When its RunTask timer completes, calls ChatBotActivity.showFirstOnboardingCta;
 * ChatBotFinishTimerCallback does the same for showSecondOnboardingCta.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotStepTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ChatBotStepTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.showFirstOnboardingCta();
    }
}
