/*
 * Promise fail callback that sends the rejection, with the student and classroom bound at
 * construction, to the social login fragment's refresh error handler.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;

import retrofit.RetrofitError;

public final class SocialLoginFailCallback implements org.jdeferred.FailCallback
{
    private final SocialLoginFragment fragment;
    private final Student student;
    private final ClassRoomDTO classRoom;

    public SocialLoginFailCallback(final SocialLoginFragment fragment, final Student student, final ClassRoomDTO classRoom) {
        this.fragment = fragment;
        this.student = student;
        this.classRoom = classRoom;
    }

    @Override
    public final void onFail(final Object o) {
        // The rejection is cast to RetrofitError, so the promise must fail with one; another type
        // throws ClassCastException before the fragment is reached.
        this.fragment.handleRefreshError(this.student, this.classRoom, (RetrofitError)o);
    }
}
