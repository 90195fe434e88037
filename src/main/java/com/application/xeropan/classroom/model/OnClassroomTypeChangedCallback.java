/*
 * Callback told which ClassroomType has become current.
 */
package com.application.xeropan.classroom.model;

public interface OnClassroomTypeChangedCallback {
    void onClassroomTypeChanged(ClassroomType classroomType);
}
