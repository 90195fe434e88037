package com.application.xeropan.game;

/**
 * Fail callback that treats the failure value as a String.
 */
public final class GameActivityStringFailCallback implements org.jdeferred.FailCallback {
    private final GameActivity$1 activity;

    public GameActivityStringFailCallback(GameActivity$1 gameActivity$1) {
        this.activity = gameActivity$1;
    }

    @Override
    public final void onFail(Object text) {
        this.activity.onNameFailed((String) text);
    }
}
