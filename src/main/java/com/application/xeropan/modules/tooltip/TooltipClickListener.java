/*
 * Binds a tooltip's type, container and listener at construction, so a click passes all three,
 * plus the clicked view, to the manager's OK-button handler.
 */
package com.application.xeropan.modules.tooltip;

import android.view.View;
import android.view.ViewGroup;

public final class TooltipClickListener implements View.OnClickListener {

    private final TooltipManager manager;
    private final TooltipType type;
    private final ViewGroup container;
    private final TooltipListener listener;


    public TooltipClickListener(TooltipManager manager, TooltipType type, ViewGroup container, TooltipListener listener) {
        this.manager = manager;
        this.type = type;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The manager does all the work; this listener holds nothing beyond the four references it
        // was built with.
        manager.handleOkButtonClick(type, container, listener, view);
    }

}
