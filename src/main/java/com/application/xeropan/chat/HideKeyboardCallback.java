/*
 * When its RunTask timer completes, calls ChatBotActivity.hideKeyboard, whereas
 * ChatBotEndTimerCallback calls onHideKeyboard.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class HideKeyboardCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;

    public HideKeyboardCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        this.activity.hideKeyboard();
    }
}
