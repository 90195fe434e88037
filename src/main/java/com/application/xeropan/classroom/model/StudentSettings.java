package com.application.xeropan.classroom.model;

/**
 * A student's notification settings for one class.
 */
public class StudentSettings {
    private boolean notificationAboutNewAssignments;
    private boolean notificationBeforeAssignmentDeadline;

    public StudentSettings(boolean notificationAboutNewAssignments, boolean notificationBeforeAssignmentDeadline) {
        this.notificationAboutNewAssignments = notificationAboutNewAssignments;
        this.notificationBeforeAssignmentDeadline = notificationBeforeAssignmentDeadline;
    }

    public boolean isNotificationAboutNewAssignments() {
        return notificationAboutNewAssignments;
    }

    public boolean isNotificationBeforeAssignmentDeadline() {
        return notificationBeforeAssignmentDeadline;
    }
}
