/*
 * Tooltip OK handler that remembers the position given at construction and, when OK is pressed,
 * passes that same position to the open assignments fragment's dismissTooltip.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class OpenAssignmentsTooltipOkListener implements TooltipListener {
    private final OpenAssignmentsFragment fragment;
    private final int position;

    public OpenAssignmentsTooltipOkListener(OpenAssignmentsFragment openAssignmentsFragment, int i) {
        this.fragment = openAssignmentsFragment;
        this.position = i;
    }

    @Override
    public final void okButtonClicked() {
        this.fragment.dismissTooltip(this.position);
    }
}
