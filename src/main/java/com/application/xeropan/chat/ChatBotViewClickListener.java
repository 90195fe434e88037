/*
 * Sends clicks on its view to ChatBotActivity.onCloseDialogsClicked, passing along the view that
 * was clicked.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class ChatBotViewClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public ChatBotViewClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onCloseDialogsClicked(view);
    }
}
