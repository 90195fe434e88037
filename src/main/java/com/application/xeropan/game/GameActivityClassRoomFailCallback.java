/*
 * Adapts a jdeferred fail callback to GameActivity. It keeps the student and classroom captured at
 * construction and passes them, with the failure value, to onClassRoomFailed.
 */
package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;

import retrofit.RetrofitError;

public final class GameActivityClassRoomFailCallback implements org.jdeferred.FailCallback {
    private final GameActivity activity;
    private final ClassRoomDTO classRoom;
    private final Student student;

    public GameActivityClassRoomFailCallback(GameActivity gameActivity, Student student, ClassRoomDTO classRoomDTO) {
        this.activity = gameActivity;
        this.student = student;
        this.classRoom = classRoomDTO;
    }

    @Override
    public final void onFail(Object obj) {
        // The failure value must be a RetrofitError or null; any other type makes this cast throw
        // ClassCastException.
        this.activity.onClassRoomFailed(this.student, this.classRoom, (RetrofitError) obj);
    }
}
