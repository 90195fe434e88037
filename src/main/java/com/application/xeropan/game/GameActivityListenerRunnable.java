/*
 * Defers a call to GameActivity.processResults using a MultipleResults object and an index, both
 * captured at construction, so the processing can be posted and run later.
 */
package com.application.xeropan.game;

public final class GameActivityListenerRunnable implements Runnable {
    private final GameActivity activity;
    private final org.jdeferred.multiple.MultipleResults listener;
    private final int index;

    public GameActivityListenerRunnable(GameActivity activity, org.jdeferred.multiple.MultipleResults listener, int index) {
        this.activity = activity;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.processResults(listener, index);
    }
}
