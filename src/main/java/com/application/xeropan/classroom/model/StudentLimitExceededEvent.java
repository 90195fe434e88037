package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

/**
 * The class has no room for another student; carries the message to show, which may be empty.
 */
public class StudentLimitExceededEvent extends Event {

    private String message;

    public StudentLimitExceededEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
