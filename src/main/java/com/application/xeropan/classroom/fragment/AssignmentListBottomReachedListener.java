/*
 * Bridges an ObservableScrollView's bottom-reached event to the assignment list fragment, asking
 * it to load the next page each time the scroll view reports reaching its bottom.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.views.ObservableScrollView;

public final class AssignmentListBottomReachedListener implements ObservableScrollView.OnBottomReachedListener {
    private final AssignmentListFragment fragment;

    public AssignmentListBottomReachedListener(AssignmentListFragment assignmentListFragment) {
        this.fragment = assignmentListFragment;
    }

    @Override
    public final void onBottomReached() {
        this.fragment.loadNextPage();
    }
}
