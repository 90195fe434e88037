/*
 * Variant of the first-thematic tutorial manager that changes only the highlighted area: the
 * spotlight gets a separate padding for each side, with a larger top padding. All masking, checks
 * and show hooks are inherited unchanged.
 */
package com.application.xeropan.utils.tutorial;

import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.game.IslandFragment;
import com.application.xeropan.views.IslandHudView;
import com.application.xeropan.views.IslandThematicListItemView;

public class FirstClassMaskedTutorialManager extends FirstThematicMaskedTutorialManager {

    public FirstClassMaskedTutorialManager(IslandFragment islandFragment, IslandThematicListItemView targetView, FrameLayout maskedViewContainer, FrameLayout mask, FrameLayout bonusLessonsMask, IslandHudView islandHud) {
        super(islandFragment, targetView, maskedViewContainer, mask, bonusLessonsMask, islandHud);
    }

    @Override
    public RoundedRect getFocusedArea() {
        // Returns null once clear has run or the target view is gone. The padding order is left,
        // top, right, bottom, then the corner radius. Each size is read from a dimension resource
        // in pixels and rounded to an int.
        if (islandFragment != null && provideTargetView() != null) {
            return new RoundedRect(
                    new ViewTarget(provideTargetView()),
                    Math.round(islandFragment.getResources().getDimension(R.dimen._7sdp)),
                    Math.round(islandFragment.getResources().getDimension(R.dimen._50sdp)),
                    Math.round(islandFragment.getResources().getDimension(R.dimen._7sdp)),
                    Math.round(islandFragment.getResources().getDimension(R.dimen._7sdp)),
                    Math.round(islandFragment.getResources().getDimension(R.dimen.base_card_radius))
            );
        }
        return null;
    }
}
