package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class UnreadMessagesRetryAdapter
        extends DialogErrorMessageAdapter {

    final UnreadMessagesCallback parent;

    UnreadMessagesRetryAdapter(UnreadMessagesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        // Unlike the others, retries even if the activity is finishing.
        parent.activity.getUnreadMessageByClassId(parent.classroom, parent.position);
    }

}
