/*
 * Failure handler for a classroom join promise that reports the error together with the student
 * captured at construction. The rejection value is cast to RetrofitError, so the promise must
 * reject only with that type or the cast throws.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.Student;

import retrofit.RetrofitError;

public final class BaseClassroomJoinFailCallback implements org.jdeferred.FailCallback {
    private final BaseClassroomJoinFragment fragment;
    private final Student student;

    public BaseClassroomJoinFailCallback(BaseClassroomJoinFragment baseClassroomJoinFragment, Student student) {
        this.fragment = baseClassroomJoinFragment;
        this.student = student;
    }

    @Override
    public final void onFail(Object obj) {
        this.fragment.showJoinError(this.student, (RetrofitError) obj);
    }
}
