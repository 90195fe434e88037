/*
 * Tooltip OK handler that remembers the position given at construction and, when OK is pressed,
 * passes that same position to the assignment list fragment's changeRecyclerMargin.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class AssignmentListTooltipOkListener implements TooltipListener {
    private final AssignmentListFragment fragment;
    private final int position;

    public AssignmentListTooltipOkListener(AssignmentListFragment assignmentListFragment, int i) {
        this.fragment = assignmentListFragment;
        this.position = i;
    }

    @Override
    public final void okButtonClicked() {
        this.fragment.changeRecyclerMargin(this.position);
    }
}
