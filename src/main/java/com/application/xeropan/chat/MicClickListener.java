/*
 * Routes clicks on its view, passing the view along, to ChatBotActivity.onMicClick on the held
 * activity.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class MicClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public MicClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onMicClick(view);
    }
}
