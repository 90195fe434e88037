/*
 * Forwards a click to the settings activity's onBlogClicked, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsBlogClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsBlogClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBlogClicked(view);
	}
}
