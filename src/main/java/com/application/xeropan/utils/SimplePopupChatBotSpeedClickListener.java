/*
 * Click listener that passes the speed callback, the item list and the clicked view to
 * SimplePopupHelper.onSpeedSaveClick. If it is built with the same list object as
 * ChatBotSpeedPopupClickListener, changes made to that list on the other path are what this call
 * sees.
 */
package com.application.xeropan.utils;

import android.view.View;

import java.util.List;

public final class SimplePopupChatBotSpeedClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final SimplePopupHelper.ChatBotSpeedCallback chatBotSpeedCallback;
    private final List list;

    public SimplePopupChatBotSpeedClickListener(SimplePopupHelper simplePopupHelper, SimplePopupHelper.ChatBotSpeedCallback chatBotSpeedCallback, List list) {
        this.simplePopupHelper = simplePopupHelper;
        this.chatBotSpeedCallback = chatBotSpeedCallback;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // The callback comes before the list here, the reverse of ChatBotSpeedPopupClickListener's
        // call.
        this.simplePopupHelper.onSpeedSaveClick(this.chatBotSpeedCallback, this.list, view);
    }
}
