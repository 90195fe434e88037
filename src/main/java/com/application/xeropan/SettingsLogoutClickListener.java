/*
 * Forwards a click to the settings activity's onLogoutClicked, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsLogoutClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsLogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onLogoutClicked(view);
	}
}
