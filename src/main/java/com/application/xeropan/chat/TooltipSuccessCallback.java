/*
 * Binds a TooltipType at construction and, on success, calls
 * ChatBotActivity.clearTooltipOnScreenFlag with it; TooltipOkListener holds the same two fields
 * but reports to onTooltipDismissed instead.
 */
package com.application.xeropan.chat;

import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class TooltipSuccessCallback implements SimpleSuccessCallback {
    private final ChatBotActivity activity;
    private final TooltipType tooltipType;

    public TooltipSuccessCallback(ChatBotActivity chatBotActivity, TooltipType tooltipType) {
        this.activity = chatBotActivity;
        this.tooltipType = tooltipType;
    }

    @Override
    public final void success() {
        this.activity.clearTooltipOnScreenFlag(this.tooltipType);
    }
}
