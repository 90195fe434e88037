/*
 * Click listener for a thematic item. It remembers the ThematicDTO it was built with and, on
 * click, calls IslandFragment.onThematicClicked with that DTO and the clicked view.
 */
package com.application.xeropan.game;

import android.view.View;

import com.application.xeropan.models.dto.ThematicDTO;

public final class IslandFragmentThematicClickListener implements View.OnClickListener {
    private final IslandFragment fragment;
    private final ThematicDTO thematic;

    public IslandFragmentThematicClickListener(IslandFragment islandFragment, ThematicDTO thematicDTO) {
        this.fragment = islandFragment;
        this.thematic = thematicDTO;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onThematicClicked(this.thematic, view);
    }
}
