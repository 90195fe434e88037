/*
 * Callback for one masked tutorial step. It keeps the tutorial Type and the thematic item view,
 * and when the highlighted target is clicked it reports both to
 * IslandFragment.onTutorialCompleted, so the fragment knows which tutorial ended on which item.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.tutorial.MaskedTutorialManager;
import com.application.xeropan.views.IslandThematicListItemView;

public final class IslandFragmentTutorialTargetCallback implements MaskedTutorialManager.MaskedTutorialViewManagerCallback {
    private final IslandThematicListItemView itemView;
    private final IslandFragment fragment;
    private final MaskedTutorialManager.Type type;

    public IslandFragmentTutorialTargetCallback(IslandFragment islandFragment, MaskedTutorialManager.Type type, IslandThematicListItemView islandThematicListItemView) {
        this.fragment = islandFragment;
        this.type = type;
        this.itemView = islandThematicListItemView;
    }

    @Override
    public final void onTargetClick() {
        this.fragment.onTutorialCompleted(this.type, this.itemView);
    }
}
