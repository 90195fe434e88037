/*
 * When an AnimationHelper animation ends, asks the settings activity to refresh its cache label.
 */
package com.application.xeropan;

import com.application.xeropan.utils.AnimationHelper;

public final class SettingsAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
	private final SettingsActivity activity;

	public SettingsAnimationEndListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd() {
		activity.refreshCacheLabel();
	}
}
