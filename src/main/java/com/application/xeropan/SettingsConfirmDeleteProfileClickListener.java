/*
 * Forwards a click to the settings activity's onConfirmDeleteProfile, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsConfirmDeleteProfileClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsConfirmDeleteProfileClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onConfirmDeleteProfile(view);
	}
}
