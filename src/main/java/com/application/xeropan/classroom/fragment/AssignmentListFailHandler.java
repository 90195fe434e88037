/*
 * Single shared, stateless failure handler for a jdeferred promise; each rejection value goes to a
 * static method on the assignment list fragment.
 */
package com.application.xeropan.classroom.fragment;

public final class AssignmentListFailHandler implements org.jdeferred.FailCallback {
    public static final AssignmentListFailHandler INSTANCE = new AssignmentListFailHandler();

    private AssignmentListFailHandler() {
    }

    @Override
    public final void onFail(Object obj) {
        AssignmentListFragment.handleAssignmentLoadFail(obj);
    }
}
