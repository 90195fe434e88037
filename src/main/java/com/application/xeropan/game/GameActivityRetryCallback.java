/*
 * Converts a retry request into GameActivity.retryLoad. It replays the forceReload flag and reason
 * string fixed at construction, so every retry repeats the same load parameters.
 */
package com.application.xeropan.game;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class GameActivityRetryCallback implements ClassroomRetryCallback {
    private final GameActivity activity;
    private final boolean forceReload;
    private final String reason;

    public GameActivityRetryCallback(GameActivity gameActivity, boolean forceReload, String reason) {
        this.activity = gameActivity;
        this.forceReload = forceReload;
        this.reason = reason;
    }

    @Override
    public final void onRetryRequest() {
        this.activity.retryLoad(this.forceReload, this.reason);
    }
}
