/*
 * SimpleSuccessCallback that carries no data of its own; success() simply calls onSuccess on the
 * held GameActivity.
 */
package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class GameActivityNoArgSuccessCallback implements SimpleSuccessCallback {
    private final GameActivity activity;

    public GameActivityNoArgSuccessCallback(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void success() {
        this.activity.onSuccess();
    }
}
