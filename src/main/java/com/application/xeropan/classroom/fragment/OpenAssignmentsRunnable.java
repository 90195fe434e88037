/*
 * Runnable whose run calls the open assignments fragment's hideTooltipContainer; it keeps only the
 * fragment reference.
 */
package com.application.xeropan.classroom.fragment;

public final class OpenAssignmentsRunnable implements Runnable {
    private final OpenAssignmentsFragment fragment;

    public OpenAssignmentsRunnable(OpenAssignmentsFragment openAssignmentsFragment) {
        this.fragment = openAssignmentsFragment;
    }

    @Override
    public final void run() {
        this.fragment.hideTooltipContainer();
    }
}
