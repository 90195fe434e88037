/*
 * When the tooltip's OK button is clicked, calls the fragment's onTooltipMarginChange with the
 * index captured at construction.
 */
package com.application.xeropan;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class LevelListTooltipListener implements TooltipListener {
	private final LevelListFragment fragment;
	private final int index;

	public LevelListTooltipListener(LevelListFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final void okButtonClicked() {
		fragment.onTooltipMarginChange(index);
	}
}
