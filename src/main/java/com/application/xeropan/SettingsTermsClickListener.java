/*
 * Forwards a click to the settings activity's onTermsClicked, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsTermsClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsTermsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onTermsClicked(view);
	}
}
