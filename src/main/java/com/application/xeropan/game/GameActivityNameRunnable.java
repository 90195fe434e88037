/*
 * Runnable that hands a captured string to GameActivity.onNameReceived when run, so whatever
 * executes the Runnable decides when that call happens.
 */
package com.application.xeropan.game;

public final class GameActivityNameRunnable implements Runnable {
    private final GameActivity activity;
    private final String text;

    public GameActivityNameRunnable(GameActivity gameActivity, String str) {
        this.activity = gameActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        this.activity.onNameReceived(this.text);
    }
}
