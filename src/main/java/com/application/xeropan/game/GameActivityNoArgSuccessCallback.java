package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Success callback that calls onSuccess and passes no value.
 */
public final class GameActivityNoArgSuccessCallback implements SimpleSuccessCallback {
    private final GameActivity$1 activity;

    public GameActivityNoArgSuccessCallback(GameActivity$1 gameActivity$1) {
        this.activity = gameActivity$1;
    }

    @Override
    public final void success() {
        this.activity.onSuccess();
    }
}
