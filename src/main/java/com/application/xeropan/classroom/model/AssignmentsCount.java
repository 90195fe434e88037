/*
 * Pair of assignment counters read from JSON. ClassRoomDTO reports all as its open-assignment
 * count and unresolved as its unresolved count.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.models.dto.DTO;

public class AssignmentsCount extends DTO {
    private int all;
    private int unresolved;

    public AssignmentsCount() {
    }

    public int getAll() {
        return all;
    }

    public int getUnresolved() {
        return unresolved;
    }
}
