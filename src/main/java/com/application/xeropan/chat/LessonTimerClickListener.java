/*
 * Sends each click on its view, together with that view, to ChatBotActivity.onLessonTimerClicked
 * on the held activity.
 */
package com.application.xeropan.chat;

import android.view.View;

public final class LessonTimerClickListener implements View.OnClickListener {
    private final ChatBotActivity activity;

    public LessonTimerClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onLessonTimerClicked(view);
    }
}
