/*
 * When its RunTask timer completes, calls ChatBotActivity.modelAnswerClicked on the activity
 * captured at construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ModelAnswerTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public ModelAnswerTimerCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.modelAnswerClicked();
    }
}
