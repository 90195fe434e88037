/*
 * Keeps class rooms, assignments and the class room chosen for joining in static fields, so every
 * caller and every instance shares the same data. Id lookups scan the class room list and do
 * nothing or return null while it is unset; setAssignmentForLessonGroups links cached assignments
 * onto lesson objects.
 */
package com.application.xeropan.classroom.utils;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.LessonIdWrapper;
import com.application.xeropan.models.dto.LessonDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ClassRoomDataHolder {
    private static List<ClassRoomDTO> classRooms;

    private static List<AssignmentDTO> assignmentList;

    private static ClassRoomDTO joinedClassroom;

    /**
     * Resets class rooms and assignments only; the class room to join keeps its value.
     */
    public static void clear() {
        classRooms = null;
        assignmentList = null;
    }

    public static List<AssignmentDTO> getAssignmentList() {
        return assignmentList;
    }

    public static ClassRoomDTO getClassRoomById(String id) {
        if (classRooms == null) {
            return null;
        }

        // Returns the first match; ids compare with equals, so a null id argument matches nothing.
        for (ClassRoomDTO classRoom : classRooms) {
            if (classRoom.getId().equals(id)) {
                return classRoom;
            }
        }

        return null;
    }

    public static List<ClassRoomDTO> getClassRooms() {
        return classRooms;
    }

    public static ClassRoomDTO getClassroomToJoin() {
        return joinedClassroom;
    }

    /**
     * Indexes lessons by id, then attaches each assignment to every lesson whose id equals one of
     * its lesson externalIds. E.g. lessons 5 and 7 and assignment A with externalIds 7 and 9:
     * lesson 7 gets A, and 9 is skipped. A lesson shared by several assignments ends with the last
     * one in the list.
     */
    public static void setAssignmentForLessonGroups(List<LessonDTO> lessonListFlat) {
        if (assignmentList == null || assignmentList.isEmpty()) {
            return;
        }

        Map<Integer, LessonDTO> flatLessons = new HashMap<>();
        for (LessonDTO flatLesson: lessonListFlat) {
            flatLessons.put(flatLesson.getId(), flatLesson);
        }

        for (AssignmentDTO assignmentDTO : assignmentList) {
            for (LessonIdWrapper wrapper : assignmentDTO.getLessons()) {
                final LessonDTO flatLesson = flatLessons.get(wrapper.getExternalId());
                if (flatLesson != null) {
                    flatLesson.setAssignment(assignmentDTO);
                }
            }
        }
    }

    public static void setAssignmentList(List<AssignmentDTO> assignments) {
        assignmentList = assignments;
    }

    public static void setClassRooms(List<ClassRoomDTO> classRooms_) {
        classRooms = classRooms_;
    }

    public static void setClassroomToJoin(ClassRoomDTO classRoom) {
        joinedClassroom = classRoom;
    }

    public static void setUnreadMessagesCountForClassroom(String classRoomId, int count) {
        if (classRooms == null) {
            return;
        }

        // Unlike getClassRoomById, the loop does not stop at a match, so every entry with that id
        // gets the count.
        for (ClassRoomDTO classRoom : classRooms) {
            if (classRoom.getId().equals(classRoomId)) {
                classRoom.setUnreadMessages(count);
            }
        }
    }
}
