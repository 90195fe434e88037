/*
 * Forwards a click to the settings activity's onConfirmLogout, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsConfirmLogoutClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsConfirmLogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onConfirmLogout(view);
	}
}
