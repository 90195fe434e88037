/*
 * Binds a TooltipType at construction; when that tooltip's OK button is clicked, reports the same
 * type to ChatBotActivity.onTooltipDismissed, so each instance serves exactly one tooltip type.
 */
package com.application.xeropan.chat;

import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipType;

public final class TooltipOkListener implements TooltipListener {
    private final ChatBotActivity activity;
    private final TooltipType tooltipType;

    public TooltipOkListener(ChatBotActivity chatBotActivity, TooltipType tooltipType) {
        this.activity = chatBotActivity;
        this.tooltipType = tooltipType;
    }

    @Override
    public final void okButtonClicked() {
        this.activity.onTooltipDismissed(this.tooltipType);
    }
}
