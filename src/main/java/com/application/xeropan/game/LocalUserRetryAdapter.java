package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.utils.DialogErrorMessageAdapter;

class LocalUserRetryAdapter
        extends DialogErrorMessageAdapter {

    final GameActivity activity;
    final Student student;
    final ClassRoomDTO classRoom;

    LocalUserRetryAdapter(GameActivity activity, Student student, ClassRoomDTO classRoom) {
        this.activity = activity;
        this.student = student;
        this.classRoom = classRoom;
    }


    @Override
    public void onRetry() {

        // Retry is dropped when the activity is finishing.
        if (activity.isFinishing())
            return;

        activity.refreshLocalUser(student, classRoom);
    }

}
