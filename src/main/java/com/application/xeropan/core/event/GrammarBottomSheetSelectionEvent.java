/*
 * Event holding an optional BottomBarItemViewType that can be supplied at construction or later
 * through setType.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.enums.BottomBarItemViewType;

public class GrammarBottomSheetSelectionEvent extends Event {

    BottomBarItemViewType type;

    /**
     * Leaves type null until setType is called.
     */
    public GrammarBottomSheetSelectionEvent() {
    }

    public GrammarBottomSheetSelectionEvent(BottomBarItemViewType type) {
        this.type = type;
    }

    public BottomBarItemViewType getType() {
        return type;
    }

    public void setType(BottomBarItemViewType type) {
        this.type = type;
    }
}
