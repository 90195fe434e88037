/*
 * Static null-tolerant accessors for assignment data: each returns null or false instead of
 * throwing when the assignment, its class id or the cached class room is missing. Class lookups go
 * through ClassRoomDataHolder, so results depend on setClassRooms having been called first.
 */
package com.application.xeropan.classroom.utils;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.ClassRoomDTO;

import org.androidannotations.annotations.EBean;

/**
 * Assignment utility class to get rid from nested nullpointer checks
 */

@EBean(scope = EBean.Scope.Singleton)
public class AssignmentUtils {

    public static String getSafeAssignmentId(AssignmentDTO assignment) {
        if (assignment == null) {
            return null;
        }

        return assignment.getId();
    }

    public static String getSafeClassCodeFromAssignment(AssignmentDTO assignment) {
        if (assignment == null || assignment.getBelongsToClass() == null) {
            return null;
        }

        // Gives null when the class id is set but absent from the cache, e.g. before setClassRooms
        // or after clear().
        ClassRoomDTO classRoom = ClassRoomDataHolder.getClassRoomById(assignment.getBelongsToClass());
        if (classRoom != null) {
            return classRoom.getCode();
        }

        return null;
    }

    public static boolean getSafeShowClassmatesResultFromAssignment(AssignmentDTO assignment) {
        if (assignment == null || assignment.getBelongsToClass() == null) {
            return false;
        }

        ClassRoomDTO classRoom = ClassRoomDataHolder.getClassRoomById(assignment.getBelongsToClass());
        if (classRoom != null && classRoom.getSettings() != null) {
            return classRoom.getSettings().isStudentCanSeeEachOtherResults();
        }

        return false;
    }

}
