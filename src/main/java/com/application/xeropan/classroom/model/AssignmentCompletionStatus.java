/*
 * The four outcomes that AssignmentDTO derives for one lesson of an assignment.
 */
package com.application.xeropan.classroom.model;

public enum AssignmentCompletionStatus {
    OPEN,
    COMPLETED,
    MISSED,
    LATE_SUBMISSION
}
