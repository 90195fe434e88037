/*
 * Routes clicks on its view, together with the view itself, to
 * ChatBotActivity.onClickTrapDismissed on the held activity.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class ClickTrapClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public ClickTrapClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onClickTrapDismissed(view);
    }
}
