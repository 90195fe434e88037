package com.application.xeropan.classroom.model;

import java.util.List;

/**
 * One page of assignments, and whether more pages follow.
 */
public class AssignmentResponse {
    private List<AssignmentDTO> assignments;
    private boolean hasMoreItems;

    public List<AssignmentDTO> getAssignments() {
        return assignments;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    /**
     * A page without an assignment list is not usable.
     */
    public boolean isValid() {
        return assignments != null;
    }
}
