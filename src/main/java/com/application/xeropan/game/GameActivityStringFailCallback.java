/*
 * jdeferred fail callback that treats the failure value as a String and forwards it to
 * GameActivity.onNameFailed.
 */
package com.application.xeropan.game;

public final class GameActivityStringFailCallback implements org.jdeferred.FailCallback {
    private final GameActivity activity;

    public GameActivityStringFailCallback(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void onFail(Object text) {
        // A failure value that is neither a String nor null throws ClassCastException here.
        this.activity.onNameFailed((String) text);
    }
}
