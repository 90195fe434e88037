/*
 * Forwards each speed value the popup reports to ChatBotActivity.onTtsConfigChanged; the sibling
 * ChatBotSpeedSelectCallback sends the same value to onSpeedSelected instead.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.SimplePopupHelper;

public final class ChatBotSpeedChangeCallback implements SimplePopupHelper.ChatBotSpeedCallback {
    private final ChatBotActivity activity;

    public ChatBotSpeedChangeCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSpeedChanged(int i) {
        this.activity.onTtsConfigChanged(i);
    }
}
