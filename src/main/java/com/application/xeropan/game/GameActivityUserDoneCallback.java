/*
 * When a jdeferred promise resolves with a UserDTO, passes it to GameActivity.onNameUpdated. The
 * OnNameChangedCallback given at construction goes along with it, so the activity receives both
 * the user and that callback.
 */
package com.application.xeropan.game;

import com.application.xeropan.interfaces.OnNameChangedCallback;
import com.application.xeropan.models.dto.UserDTO;

public final class GameActivityUserDoneCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final OnNameChangedCallback callback;

    public GameActivityUserDoneCallback(GameActivity gameActivity, OnNameChangedCallback onNameChangedCallback) {
        this.activity = gameActivity;
        this.callback = onNameChangedCallback;
    }

    @Override
    public final void onDone(Object object) {
        this.activity.onNameUpdated(this.callback, (UserDTO) object);
    }
}
