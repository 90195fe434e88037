/*
 * Captures a string at construction and, when the RunTask timer completes, passes it to
 * ChatBotActivity.playAudioAsset; the final field keeps that string fixed afterwards.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.RunTask;

public final class ChatBotMessageTimerCallback implements RunTask.TimerCallback {
    private final ChatBotActivity activity;
    private final String text;

    public ChatBotMessageTimerCallback(ChatBotActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void complete() {
        this.activity.playAudioAsset(this.text);
    }
}
