/*
 * Forwards a click to the settings activity's onVersionHistoryClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsVersionHistoryClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsVersionHistoryClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onVersionHistoryClicked(view);
	}
}
