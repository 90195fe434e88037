/*
 * Connects a checkbox dialog's next action to GameActivity. It passes the position fixed at
 * construction, together with the list the dialog supplies, to onDialogNext.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class GameActivityDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final GameActivity activity;
    private final int position;

    public GameActivityDialogNextCallback(GameActivity gameActivity, int i) {
        this.activity = gameActivity;
        this.position = i;
    }

    @Override
    public final void onNext(List list) {
        this.activity.onDialogNext(this.position, list);
    }
}
