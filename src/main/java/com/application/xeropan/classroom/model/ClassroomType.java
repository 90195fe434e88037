/*
 * The two kinds of class, passed to OnClassroomTypeChangedCallback when the kind changes.
 */
package com.application.xeropan.classroom.model;

public enum ClassroomType {
    CLASSROOM,
    NEXUS
}
