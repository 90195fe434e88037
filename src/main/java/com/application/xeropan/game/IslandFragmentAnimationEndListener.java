/*
 * Animation-end listener bound to one IslandFragment; when the animation finishes, it calls
 * finishIslandLoading on that fragment.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.AnimationHelper;

public final class IslandFragmentAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
    private final IslandFragment fragment;

    public IslandFragmentAnimationEndListener(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final void onAnimationEnd() {
        this.fragment.finishIslandLoading();
    }
}
