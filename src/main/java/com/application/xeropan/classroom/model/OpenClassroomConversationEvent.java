/*
 * Event naming the class whose conversation should open, by the id string given to the
 * constructor.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

public class OpenClassroomConversationEvent extends Event {
    String classRoomId;

    public OpenClassroomConversationEvent(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getClassRoomId() {
        return classRoomId;
    }
}
