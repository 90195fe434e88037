package com.application.xeropan.game;

/**
 * Binds a request id to the failure so GameActivity can tell which request failed.
 */
public final class GameActivityFailCallback implements org.jdeferred.FailCallback {
    private final GameActivity activity;
    private final int requestId;

    public GameActivityFailCallback(GameActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onFail(Object object) {
        // The argument is cast without a check, so anything other than OneReject throws
        // ClassCastException here.
        activity.handleRequestFailure(requestId, (org.jdeferred.multiple.OneReject) object);
    }
}
