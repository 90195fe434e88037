/*
 * Binds a position at construction and, on each click, passes it with the clicked view to
 * ChatBotActivity.onOnboardingCtaClicked; the final field means each position needs its own
 * instance.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class ChatBotIndexClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;
    private final int position;

    public ChatBotIndexClickListener(ChatBotActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onOnboardingCtaClicked(this.position, view);
    }
}
