/*
 * Forwards a checkbox dialog's next action to GameActivity.onIdDialogNext, pairing the checked
 * list with a request id fixed at construction.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class GameActivityIdDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final GameActivity activity;
    /**
     * Passed back unchanged as the first argument, so the activity receives this number together
     * with the dialog answer.
     */
    private final int requestId;

    public GameActivityIdDialogCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onNext(List checked) {
        activity.onIdDialogNext(requestId, checked);
    }
}
