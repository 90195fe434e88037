/*
 * Routes clicks on the view it is set on to ChatBotActivity.onIntroContinueClicked, passing the
 * clicked view along.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class ChatBotItemClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public ChatBotItemClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onIntroContinueClicked(view);
    }
}
