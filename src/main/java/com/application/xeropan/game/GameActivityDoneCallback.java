package com.application.xeropan.game;

/**
 * Success counterpart of GameActivityFailCallback, passing the same request id on to GameActivity.
 */
public final class GameActivityDoneCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final int requestId;

    public GameActivityDoneCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onDone(Object object) {
        // The result is cast without a check, so anything other than MultipleResults throws
        // ClassCastException here.
        activity.handleRequestDone(requestId, (org.jdeferred.multiple.MultipleResults) object);
    }
}
