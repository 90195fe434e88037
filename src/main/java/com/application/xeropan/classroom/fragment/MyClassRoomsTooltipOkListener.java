/*
 * Tooltip OK handler that remembers the position given at construction and, when OK is pressed,
 * passes that same position to the classrooms fragment's completeTooltip.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class MyClassRoomsTooltipOkListener implements TooltipListener {
    private final MyClassRoomsFragment fragment;
    private final int position;

    public MyClassRoomsTooltipOkListener(MyClassRoomsFragment myClassRoomsFragment, int i) {
        this.fragment = myClassRoomsFragment;
        this.position = i;
    }

    @Override
    public final void okButtonClicked() {
        this.fragment.completeTooltip(this.position);
    }
}
