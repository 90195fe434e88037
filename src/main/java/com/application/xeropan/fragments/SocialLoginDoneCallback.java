/*
 * Promise done callback that completes a social login, handing the fragment the student and
 * classroom bound at construction together with the resolved profile.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;

public final class SocialLoginDoneCallback implements org.jdeferred.DoneCallback
{
    private final SocialLoginFragment fragment;
    private final Student student;
    private final ClassRoomDTO classRoom;

    public SocialLoginDoneCallback(final SocialLoginFragment fragment, final Student student, final ClassRoomDTO classRoom) {
        this.fragment = fragment;
        this.student = student;
        this.classRoom = classRoom;
    }

    @Override
    public final void onDone(final Object o) {
        // The resolved value is cast to ProfileDTO, so the promise must resolve with one; any
        // other type throws ClassCastException here, while null passes through as null.
        this.fragment.onLoginCompleted(this.student, this.classRoom, (ProfileDTO)o);
    }
}
