/*
 * Success handler for a promise resolving to a ProfileDTO; it pairs that profile with the student
 * captured at construction and passes both to the join fragment's applyJoinedStudent. The resolved
 * value must be a ProfileDTO for the cast to succeed.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;

public final class BaseClassroomJoinProfileDoneCallback implements org.jdeferred.DoneCallback {
    private final BaseClassroomJoinFragment fragment;
    private final Student student;

    public BaseClassroomJoinProfileDoneCallback(BaseClassroomJoinFragment baseClassroomJoinFragment, Student student) {
        this.fragment = baseClassroomJoinFragment;
        this.student = student;
    }

    @Override
    public final void onDone(Object obj) {
        this.fragment.applyJoinedStudent(this.student, (ProfileDTO) obj);
    }
}
