/*
 * When the checkbox dialog proceeds, passes the list it supplies straight to
 * ChatBotActivity.onGoogleSearchRequested; ChatBotListNextCallback implements the same callback
 * type but routes to openGoogleAppStore.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class GoogleSearchNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final ChatBotActivity activity;

    public GoogleSearchNextCallback(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(List list) {
        this.activity.onGoogleSearchRequested(list);
    }
}
