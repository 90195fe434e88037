/*
 * When the PopupWindow it is registered on is dismissed, calls
 * ChatBotActivity.onDelayedStartRequested on the held activity.
 */
package com.application.xeropan.chat;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ChatBotActivity activity;

    public PopupDismissListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.onDelayedStartRequested();
    }
}
