package com.application.xeropan.game;

/**
 * Binds a request id to the failure so GameActivity can tell which request failed.
 */
public final class GameActivityFailCallback implements l.a.e_2 {
    private final GameActivity activity;
    private final int requestId;

    public GameActivityFailCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onFail(Object object) {
        // The argument is cast without a check, so anything other than l.a.i.e_2 throws
        // ClassCastException here.
        activity.handleRequestFailure(requestId, (l.a.i.e_2) object);
    }
}
