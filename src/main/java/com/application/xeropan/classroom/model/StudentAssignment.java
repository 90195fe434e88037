package com.application.xeropan.classroom.model;

import java.io.Serializable;

/**
 * A student an assignment was given to; shown by the student's photo.
 */
public class StudentAssignment implements IBindableUser, Serializable {
    private Student student;

    @Override
    public String getProfilePhotoUrl() {
        return student.getProfileImageUrl();
    }
}
