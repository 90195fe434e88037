/*
 * Event carrying a classroomId string, fixed at construction and read through getClassroomId.
 */
package com.application.xeropan.core.event;

public class ShowClassroomJoinDialogEvent extends Event {

    private String classroomId;

    public ShowClassroomJoinDialogEvent(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomId() {
        return classroomId;
    }
}
