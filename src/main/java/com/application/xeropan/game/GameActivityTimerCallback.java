/*
 * Bridges RunTask's timer completion to GameActivity.onRequestTimerComplete, handing back the
 * request id given at construction so the activity knows which timed request finished.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.RunTask;

public final class GameActivityTimerCallback implements RunTask.TimerCallback {
    private final GameActivity activity;
    private final int requestId;

    public GameActivityTimerCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void complete() {
        activity.onRequestTimerComplete(requestId);
    }
}
