/*
 * Implements StatusBarColorCallback by passing each requested color int unchanged to
 * ChatBotActivity.applyStatusBarColor on the activity held since construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.interfaces.StatusBarColorCallback;

public final class StatusBarColorChangeCallback implements StatusBarColorCallback {
    private final ChatBotActivity activity;

    public StatusBarColorChangeCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void changeColor(int color) {
        this.activity.applyStatusBarColor(color);
    }
}
