package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry hook bound to one list position; retryLoad receives exactly that position.
 */
public final class OpenAssignmentsRetryCallback implements ClassroomRetryCallback {
    private final OpenAssignmentsRetryHandler fragment;
    private final int position;

    public OpenAssignmentsRetryCallback(OpenAssignmentsRetryHandler openAssignmentsFragment, int i) {
        this.fragment = openAssignmentsFragment;
        this.position = i;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.retryLoad(this.position);
    }
}
