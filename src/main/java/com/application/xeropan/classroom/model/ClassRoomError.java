package com.application.xeropan.classroom.model;

/**
 * Error body of the classroom server; the type tells what went wrong.
 */
public class ClassRoomError {
    private ClassRoomErrorType type;

    public ClassRoomErrorType getType() {
        return type;
    }
}
