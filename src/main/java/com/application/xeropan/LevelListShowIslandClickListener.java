/*
 * Forwards a click to the level list fragment's onShowIslandClick, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class LevelListShowIslandClickListener implements View.OnClickListener {
	private final LevelListFragment fragment;

	public LevelListShowIslandClickListener(LevelListFragment levelListFragment) {
		this.fragment = levelListFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.onShowIslandClick(view);
	}
}
