package com.application.xeropan.game;

/**
 * Success counterpart of GameActivityFailCallback, passing the same request id on to GameActivity.
 */
public final class GameActivityDoneCallback implements l.a.d_2 {
    private final GameActivity activity;
    private final int requestId;

    public GameActivityDoneCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onDone(Object object) {
        // The result is cast without a check, so anything other than l.a.i.c_2 throws
        // ClassCastException here.
        activity.handleRequestDone(requestId, (l.a.i.c_2) object);
    }
}
