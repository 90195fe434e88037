/*
 * Forwards a compound button's checked change to the settings activity's
 * onOptionalAdaptiveTestingToggled. It passes both the button and its new checked state.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class SettingsAdaptiveTestingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingsActivity activity;

	public SettingsAdaptiveTestingCheckedChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		activity.onOptionalAdaptiveTestingToggled(compoundButton, isChecked);
	}
}
