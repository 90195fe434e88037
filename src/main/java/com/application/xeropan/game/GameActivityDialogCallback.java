/*
 * Forwards a checkbox dialog's next action and its checked list to GameActivity.onDialogNext;
 * unlike the classroom and id variants, it carries no extra context.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class GameActivityDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final GameActivity activity;

    public GameActivityDialogCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(List checked) {
        activity.onDialogNext(checked);
    }
}
