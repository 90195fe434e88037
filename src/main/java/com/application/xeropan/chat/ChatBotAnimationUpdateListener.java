/*
 * On every frame of the ValueAnimator it is attached to, hands the animator to
 * ChatBotActivity.updateProgressBar, which can then read the current animated value from it.
 */
package com.application.xeropan.chat;

import android.animation.ValueAnimator;

public final class ChatBotAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ChatBotActivity activity;

    public ChatBotAnimationUpdateListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateProgressBar(valueAnimator);
    }
}
