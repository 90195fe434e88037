package com.application.xeropan.game;

/**
 * Runnable that delivers the captured text to onNameReceived when it runs.
 */
public final class GameActivityNameRunnable implements Runnable {
    private final GameActivity$1 activity;
    private final String text;

    public GameActivityNameRunnable(GameActivity$1 gameActivity$1, String str) {
        this.activity = gameActivity$1;
        this.text = str;
    }

    @Override
    public final void run() {
        this.activity.onNameReceived(this.text);
    }
}
