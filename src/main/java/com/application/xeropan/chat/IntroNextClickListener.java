/*
 * Routes clicks on its view, together with the view, to ChatBotActivity.onIntroNextClicked on the
 * activity given at construction.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class IntroNextClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public IntroNextClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onIntroNextClicked(view);
    }
}
