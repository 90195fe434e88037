/*
 * Tooltip events for expression items, keyed by position except prepareTooltip.
 */
package com.application.xeropan.interfaces;

public interface ExpressionItemTooltipListener {
    public void tooltipOnScreen(int position);
    public void tooltipOkButtonClicked(int position);
    public void prepareTooltip();
}
