/*
 * On each frame of its ValueAnimator, hands the animator to
 * ChatBotActivity.updateCurrentGoalHeight, which can read the current animated value from it.
 */
package com.application.xeropan.chat;

import android.animation.ValueAnimator;

public final class GoalHeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final ChatBotActivity activity;

    public GoalHeightAnimationListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateCurrentGoalHeight(valueAnimator);
    }
}
