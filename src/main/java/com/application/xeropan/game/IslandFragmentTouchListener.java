/*
 * Touch listener that leaves the touch decision to IslandFragment.handleScrollTouch; its boolean
 * result is returned as is, and a value of true marks the event as consumed.
 */
package com.application.xeropan.game;

import android.view.MotionEvent;
import android.view.View;

public final class IslandFragmentTouchListener implements View.OnTouchListener {
    private final IslandFragment fragment;

    public IslandFragmentTouchListener(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.handleScrollTouch(view, motionEvent);
    }
}
