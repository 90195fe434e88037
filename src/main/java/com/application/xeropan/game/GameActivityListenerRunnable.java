package com.application.xeropan.game;

/**
 * Captures the listener and index now so processResults runs later with exactly these values.
 */
public final class GameActivityListenerRunnable implements Runnable {
    private final GameActivity activity;
    private final l.a.i.c_2 listener;
    private final int index;

    public GameActivityListenerRunnable(GameActivity activity, l.a.i.c_2 listener, int index) {
        this.activity = activity;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.processResults(listener, index);
    }
}
