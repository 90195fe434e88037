/*
 * NestedScrollView scroll listener that forwards the view and its new and previous scroll offsets
 * to IslandFragment.onScrollChanged, unchanged and in the same order.
 */
package com.application.xeropan.game;

import androidx.core.widget.NestedScrollView;

public final class IslandFragmentScrollListener implements NestedScrollView.OnScrollChangeListener {
    private final IslandFragment fragment;

    public IslandFragmentScrollListener(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.fragment.onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
