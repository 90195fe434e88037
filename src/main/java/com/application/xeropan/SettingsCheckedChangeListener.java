/*
 * Forwards a compound button's checked change to the settings activity's onMotivationToggled, with
 * the button and its new checked state.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingsActivity activity;

	public SettingsCheckedChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		activity.onMotivationToggled(compoundButton, isChecked);
	}
}
