/*
 * Turns a retry request into a call to retryClassRoom on the held GameActivity. It reuses the
 * classroom supplied at construction, so every retry from this object targets the same classroom.
 */
package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class GameActivityClassRoomRetryCallback implements ClassroomRetryCallback {
    private final GameActivity activity;
    private final ClassRoomDTO classRoom;

    public GameActivityClassRoomRetryCallback(GameActivity gameActivity, ClassRoomDTO classRoomDTO) {
        this.activity = gameActivity;
        this.classRoom = classRoomDTO;
    }

    @Override
    public final void onRetryRequest() {
        this.activity.retryClassRoom(this.classRoom);
    }
}
