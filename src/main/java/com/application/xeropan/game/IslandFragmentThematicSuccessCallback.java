/*
 * Success callback tied to one IslandThematicListItemView. When success() fires, it hands that
 * item view to IslandFragment.onThematicItemReady, so the fragment learns which list item the
 * callback belonged to.
 */
package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.views.IslandThematicListItemView;

public final class IslandFragmentThematicSuccessCallback implements SimpleSuccessCallback {
    private final IslandThematicListItemView itemView;
    private final IslandFragment fragment;

    public IslandFragmentThematicSuccessCallback(IslandFragment islandFragment, IslandThematicListItemView islandThematicListItemView) {
        this.fragment = islandFragment;
        this.itemView = islandThematicListItemView;
    }

    @Override
    public final void success() {
        this.fragment.onThematicItemReady(this.itemView);
    }
}
