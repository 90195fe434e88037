/*
 * Common read interface for class list entries, implemented by the class DTO and by the button row
 * item.
 */
package com.application.xeropan.classroom.model;

import java.util.List;

public interface ClassRoomListItem {
    String getId();
    String getName();
    int getOpenAssignments();
    int getUnseenMessages();
    int getUnresolvedAssignments();
    Teacher getTeacher();
    List<StudentResponse> getStudents();
    String getLearnedLanguage();
}
