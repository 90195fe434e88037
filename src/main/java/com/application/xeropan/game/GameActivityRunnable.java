/*
 * Runnable whose only job is to call refreshGame on the held GameActivity when it is executed.
 */
package com.application.xeropan.game;

public final class GameActivityRunnable implements Runnable {
    private final GameActivity activity;

    public GameActivityRunnable(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshGame();
    }
}
