/*
 * Forwards a click to the settings activity's onPrivacyPolicyClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsPrivacyPolicyClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsPrivacyPolicyClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onPrivacyPolicyClicked(view);
	}
}
