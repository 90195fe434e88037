/*
 * Forwards each speed value from the popup's ChatBotSpeedCallback to
 * ChatBotActivity.onSpeedSelected, unlike ChatBotSpeedChangeCallback, which routes it to
 * onTtsConfigChanged.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.SimplePopupHelper;

public final class ChatBotSpeedSelectCallback implements SimplePopupHelper.ChatBotSpeedCallback {
    private final ChatBotActivity activity;

    public ChatBotSpeedSelectCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSpeedChanged(int i) {
        this.activity.onSpeedSelected(i);
    }
}
