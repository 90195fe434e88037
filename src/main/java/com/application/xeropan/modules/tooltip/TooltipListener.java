/*
 * Single callback handed to a tooltip view when it is hidden or animated in.
 */
package com.application.xeropan.modules.tooltip;

public interface TooltipListener {
    void okButtonClicked();
}
