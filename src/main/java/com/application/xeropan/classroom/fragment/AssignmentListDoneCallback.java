/*
 * Completion handler for a jdeferred promise that hands the resolved value, still untyped,
 * straight to the assignment list fragment's handleAssignmentResponse.
 */
package com.application.xeropan.classroom.fragment;

public final class AssignmentListDoneCallback implements org.jdeferred.DoneCallback {
    private final AssignmentListFragment fragment;

    public AssignmentListDoneCallback(AssignmentListFragment assignmentListFragment) {
        this.fragment = assignmentListFragment;
    }

    @Override
    public final void onDone(Object obj) {
        this.fragment.handleAssignmentResponse(obj);
    }
}
