/*
 * Wraps a GameActivity and a position as a SimpleSuccessCallback, so that success() later calls
 * onAfterSuccess with the position captured when the callback was built.
 */
package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class GameActivityAfterSuccessCallback implements SimpleSuccessCallback {
    private final GameActivity activity;
    private final int position;

    public GameActivityAfterSuccessCallback(GameActivity gameActivity, int i) {
        this.activity = gameActivity;
        this.position = i;
    }

    @Override
    public final void success() {
        this.activity.onAfterSuccess(this.position);
    }
}
