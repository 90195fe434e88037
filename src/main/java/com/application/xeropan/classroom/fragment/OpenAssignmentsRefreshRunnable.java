/*
 * Runnable whose run asks the open assignments fragment to showTooltip; it keeps only the fragment
 * reference.
 */
package com.application.xeropan.classroom.fragment;

public final class OpenAssignmentsRefreshRunnable implements Runnable {
    private final OpenAssignmentsFragment fragment;

    public OpenAssignmentsRefreshRunnable(OpenAssignmentsFragment openAssignmentsFragment) {
        this.fragment = openAssignmentsFragment;
    }

    @Override
    public final void run() {
        this.fragment.showTooltip();
    }
}
