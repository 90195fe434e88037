/*
 * Class list entry with no data of its own. Every getter returns null, zero, or an empty language
 * string, so code that reads list entries must handle those values.
 */
package com.application.xeropan.classroom.model;

import java.util.List;

public class ClassRoomButtonItem implements ClassRoomListItem {
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getOpenAssignments() {
        return 0;
    }

    @Override
    public int getUnresolvedAssignments() {
        return 0;
    }

    @Override
    public int getUnseenMessages() {
        return 0;
    }

    @Override
    public Teacher getTeacher() {
        return null;
    }

    @Override
    public List<StudentResponse> getStudents() {
        return null;
    }

    @Override
    public String getLearnedLanguage() {
        return "";
    }
}
