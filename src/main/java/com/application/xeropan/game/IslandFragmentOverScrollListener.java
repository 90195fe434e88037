/*
 * Over-scroll listener that passes the amount reported by OverScrollNestedScrollView to the static
 * IslandFragment.applyOverscroll, together with the fragment it was created for.
 */
package com.application.xeropan.game;

import com.application.xeropan.views.OverScrollNestedScrollView;

public final class IslandFragmentOverScrollListener implements OverScrollNestedScrollView.OverScrollListener {
    private final IslandFragment fragment;

    public IslandFragmentOverScrollListener(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final void onOverScroll(int i) {
        IslandFragment.applyOverscroll(this.fragment, i);
    }
}
