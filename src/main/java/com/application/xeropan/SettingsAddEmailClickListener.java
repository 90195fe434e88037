/*
 * Forwards a click to the settings activity's onAddEmailClicked, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsAddEmailClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsAddEmailClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onAddEmailClicked(view);
	}
}
