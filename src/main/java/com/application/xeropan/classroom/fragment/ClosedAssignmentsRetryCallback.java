/*
 * Retry hook for loading closed assignments: it stores a jdeferred Deferred and an int position at
 * construction and, on each retry request, hands both unchanged to the fragment's
 * fetchClosedAssignments, so a retry repeats the fetch with exactly the original arguments.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class ClosedAssignmentsRetryCallback implements ClassroomRetryCallback {
    private final ClosedAssignmentsFragment fragment;
    private final org.jdeferred.Deferred lessonGroup;
    private final int position;

    public ClosedAssignmentsRetryCallback(ClosedAssignmentsFragment closedAssignmentsFragment, org.jdeferred.Deferred playbackCallback, int i) {
        this.fragment = closedAssignmentsFragment;
        this.lessonGroup = playbackCallback;
        this.position = i;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.fetchClosedAssignments(this.lessonGroup, this.position);
    }
}
