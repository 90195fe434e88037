/*
 * Completes a profile request for a classroom student. The promise result is cast to ProfileDTO
 * and passed to GameActivity.onProfileLoaded, together with the student and classroom captured at
 * construction.
 */
package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;

public final class GameProfileDoneCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final Student student;
    private final ClassRoomDTO classRoom;

    public GameProfileDoneCallback(GameActivity gameActivity, Student student, ClassRoomDTO classRoomDTO) {
        this.activity = gameActivity;
        this.student = student;
        this.classRoom = classRoomDTO;
    }

    @Override
    public final void onDone(Object obj) {
        // A result that is neither a ProfileDTO nor null throws ClassCastException.
        this.activity.onProfileLoaded(this.student, this.classRoom, (ProfileDTO) obj);
    }
}
