/*
 * Event pairing a tooltip type with the ViewGroup that holds the tooltip, so a receiver gets both
 * the kind of tooltip and the container it sits in.
 */
package com.application.xeropan.core.event;

import android.view.ViewGroup;

import com.application.xeropan.modules.tooltip.TooltipType;

public class TooltipOnScreenEvent extends Event {
    private TooltipType tooltipType;
    private ViewGroup tooltipContainer;

    public TooltipOnScreenEvent(TooltipType tooltipType, ViewGroup tooltipContainer) {
        this.tooltipType = tooltipType;
        this.tooltipContainer = tooltipContainer;
    }

    public ViewGroup getTooltipContainer() {
        return tooltipContainer;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    /**
     * Both fields can be set again after construction, and every holder of the same event instance
     * sees the new value.
     */
    public void setTooltipContainer(ViewGroup tooltipContainer) {
        this.tooltipContainer = tooltipContainer;
    }

    public void setTooltipType(TooltipType tooltipType) {
        this.tooltipType = tooltipType;
    }
}
