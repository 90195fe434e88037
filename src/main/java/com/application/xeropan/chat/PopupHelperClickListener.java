/*
 * Holds a SimplePopupHelper rather than an activity and, on each click, passes the helper together
 * with the clicked view to the static ChatBotActivity.closeHelperDialogs.
 */
package com.application.xeropan.chat;

import android.view.View;

import com.application.xeropan.utils.SimplePopupHelper;

public final class PopupHelperClickListener implements View.OnClickListener {
    private final SimplePopupHelper popupHelper;

    public PopupHelperClickListener(SimplePopupHelper simplePopupHelper) {
        this.popupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        ChatBotActivity.closeHelperDialogs(this.popupHelper, view);
    }
}
