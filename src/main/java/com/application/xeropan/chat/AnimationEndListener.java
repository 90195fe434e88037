/*
 * When an AnimationHelper animation reports its end, calls updateRecyclerMarginForTooltip on the
 * ChatBotActivity given at construction.
 */
package com.application.xeropan.chat;

import com.application.xeropan.utils.AnimationHelper;

public final class AnimationEndListener implements AnimationHelper.OnAnimationEndListener {
    private final ChatBotActivity activity;

    public AnimationEndListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd() {
        this.activity.updateRecyclerMarginForTooltip();
    }
}
