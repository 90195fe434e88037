/*
 * Delegates key events to ChatBotActivity.onSendKey and returns its result, so a true return marks
 * the event as consumed and stops further key handling.
 */
package com.application.xeropan.chat;

import android.view.KeyEvent;
import android.view.View;

public final class ChatBotKeyListener implements View.OnKeyListener {
    private final ChatBotActivity activity;

    public ChatBotKeyListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.activity.onSendKey(view, i, keyEvent);
    }
}
