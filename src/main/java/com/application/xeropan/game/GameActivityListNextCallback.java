/*
 * Handles a checkbox dialog's next action the same way as GameActivityDialogNextCallback, but
 * forwards to onDialogNextFrom with the stored position and the list the dialog reports.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class GameActivityListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final GameActivity activity;
    private final int position;

    public GameActivityListNextCallback(GameActivity gameActivity, int i) {
        this.activity = gameActivity;
        this.position = i;
    }

    @Override
    public final void onNext(List list) {
        this.activity.onDialogNextFrom(this.position, list);
    }
}
