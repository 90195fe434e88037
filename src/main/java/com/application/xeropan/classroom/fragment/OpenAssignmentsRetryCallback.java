/*
 * Retry hook that remembers the position given at construction and, on each retry request, reloads
 * assignments by passing that same position to the open assignments fragment's getAssignments.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class OpenAssignmentsRetryCallback implements ClassroomRetryCallback {
    private final OpenAssignmentsFragment fragment;
    private final int position;

    public OpenAssignmentsRetryCallback(OpenAssignmentsFragment openAssignmentsFragment, int i) {
        this.fragment = openAssignmentsFragment;
        this.position = i;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.getAssignments(this.position);
    }
}
