/*
 * Click listener that hands the list and speed callback captured at construction, plus the clicked
 * view, to the static SimplePopupHelper.rebindSpeedItems. It keeps no state beyond those two
 * references.
 */
package com.application.xeropan.utils;

import android.view.View;

import java.util.List;

public final class ChatBotSpeedPopupClickListener implements View.OnClickListener {
    private final List list;
    private final SimplePopupHelper.ChatBotSpeedCallback chatBotSpeedCallback;

    public ChatBotSpeedPopupClickListener(List list, SimplePopupHelper.ChatBotSpeedCallback chatBotSpeedCallback) {
        this.list = list;
        this.chatBotSpeedCallback = chatBotSpeedCallback;
    }

    @Override
    public final void onClick(View view) {
        // The list is a raw List, so its element type is whatever the caller supplied.
        SimplePopupHelper.rebindSpeedItems(this.list, this.chatBotSpeedCallback, view);
    }
}
