/*
 * On each animation frame, passes the ValueAnimator to ChatBotActivity.updateGoalAnimation, so the
 * activity reads and applies the current animated value itself.
 */
package com.application.xeropan.chat;

import android.animation.ValueAnimator;

public final class ChatBotFadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final ChatBotActivity activity;

    public ChatBotFadeAnimationListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateGoalAnimation(valueAnimator);
    }
}
