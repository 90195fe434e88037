/*
 * Forwards a click to the settings activity's onDeleteProfileClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsDeleteProfileClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsDeleteProfileClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onDeleteProfileClicked(view);
	}
}
