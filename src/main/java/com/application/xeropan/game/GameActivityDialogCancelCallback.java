/*
 * Lets a checkbox dialog's cancel event reach GameActivity: onCancel forwards straight to
 * onDialogCancel, with no arguments and no stored state besides the activity.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.UXDialogManager;

public final class GameActivityDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final GameActivity activity;

    public GameActivityDialogCancelCallback(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void onCancel() {
        this.activity.onDialogCancel();
    }
}
