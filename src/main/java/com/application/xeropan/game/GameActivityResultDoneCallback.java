/*
 * Forwards a jdeferred done result, cast to MultipleResults (the type jdeferred yields when
 * several promises are combined), to GameActivity.onResultDone together with a captured position.
 */
package com.application.xeropan.game;

public final class GameActivityResultDoneCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final int position;

    public GameActivityResultDoneCallback(GameActivity gameActivity, int i) {
        this.activity = gameActivity;
        this.position = i;
    }

    @Override
    public final void onDone(Object obj) {
        this.activity.onResultDone(this.position, (org.jdeferred.multiple.MultipleResults) obj);
    }
}
