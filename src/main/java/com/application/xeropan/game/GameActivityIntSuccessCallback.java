/*
 * Wraps a GameActivity and a position as a SimpleSuccessCallback. success() calls
 * onPositionSuccess with that position, which never changes for the life of the callback.
 */
package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class GameActivityIntSuccessCallback implements SimpleSuccessCallback {
    private final GameActivity activity;
    private final int position;

    public GameActivityIntSuccessCallback(GameActivity gameActivity, int i) {
        this.activity = gameActivity;
        this.position = i;
    }

    @Override
    public final void success() {
        this.activity.onPositionSuccess(this.position);
    }
}
