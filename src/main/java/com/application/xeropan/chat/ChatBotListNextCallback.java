/*
 * When the checkbox dialog moves to its next step, passes the raw list it received unchanged to
 * ChatBotActivity.openGoogleAppStore.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class ChatBotListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final ChatBotActivity activity;

    public ChatBotListNextCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(List list) {
        this.activity.openGoogleAppStore(list);
    }
}
