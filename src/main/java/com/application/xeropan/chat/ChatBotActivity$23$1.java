package com.application.xeropan.chat;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

/**
 * Retry action for the error dialog shown when the profile update fails.
 */
class ChatBotActivity$23$1 extends DialogErrorMessageAdapter {
    final ChatBotActivity$23 this$1;

    ChatBotActivity$23$1(ChatBotActivity$23 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onRetry() {
        // Does nothing if the activity is already finishing, so a late retry never restarts a
        // closed screen.
        if (!this.this$1.activity.isFinishing()) {
            this.this$1.activity.finishContent(this.this$1.finishAndStart, this.this$1.lessonDTO);
        }
    }
}
