/*
 * Carries no message or cause; doAction throws it to fail a run.
 */
package com.kochava.core.task.action.internal;

/**
 * Thrown by a task action to end its run as unsuccessful.
 */
public final class TaskFailedException extends Exception {
    public TaskFailedException() {
        super();
    }
}
