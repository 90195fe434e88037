package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

/**
 * The unread message count of the class at the given list position has been refreshed.
 */
public class RefreshUnreadMessagesEvent extends Event {

    private String classId;
    private int position;

    public RefreshUnreadMessagesEvent(String classId, int position) {
        this.classId = classId;
        this.position = position;
    }

    public String getClassId() {
        return classId;
    }

    public int getPosition() {
        return position;
    }
}
