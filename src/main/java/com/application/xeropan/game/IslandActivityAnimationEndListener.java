/*
 * Animation-end listener that tells a BaseIslandActivity to call removeLaunchIslandLoadingView
 * once the animation it is registered on finishes.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.AnimationHelper;

public final class IslandActivityAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
    private final BaseIslandActivity activity;

    public IslandActivityAnimationEndListener(BaseIslandActivity baseIslandActivity) {
        this.activity = baseIslandActivity;
    }

    @Override
    public final void onAnimationEnd() {
        this.activity.removeLaunchIslandLoadingView();
    }
}
