/*
 * Forwards a click to the level list fragment's onPlacementTestButtonClick, passing the clicked
 * view through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class LevelListClickListener implements View.OnClickListener {
	private final LevelListFragment fragment;

	public LevelListClickListener(LevelListFragment levelListFragment) {
		this.fragment = levelListFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.onPlacementTestButtonClick(view);
	}
}
