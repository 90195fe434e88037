package com.application.xeropan.chat;

import android.view.View;

/**
 * Passes every layout change of the message list on to the activity.
 */
public final class ChatBotLayoutChangeListener implements View.OnLayoutChangeListener {
    private final ChatBotActivity activity;

    public ChatBotLayoutChangeListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.activity.onRecyclerLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
