package com.application.xeropan.chat;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

/**
 * Retry action for the error dialog shown when the profile update fails.
 */
class ChatBotFinishContentRetryCallback extends DialogErrorMessageAdapter {
    final ChatBotFinishContentCallback outer;

    ChatBotFinishContentRetryCallback(ChatBotFinishContentCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onRetry() {
        // Does nothing if the activity is already finishing, so a late retry never restarts a
        // closed screen.
        if (!this.outer.activity.isFinishing()) {
            this.outer.activity.finishContent(this.outer.finishAndStart, this.outer.lessonDTO);
        }
    }
}
