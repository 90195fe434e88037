/*
 * On each frame of its ValueAnimator, gives the animator to ChatBotActivity.updateRecyclerMargin
 * so the activity can apply the current animated value.
 */
package com.application.xeropan.chat;

import android.animation.ValueAnimator;

public final class RecyclerMarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final ChatBotActivity activity;

    public RecyclerMarginAnimationListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateRecyclerMargin(valueAnimator);
    }
}
