/*
 * Forwards a click to the settings activity's onPromotionCodeClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsPromotionCodeClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsPromotionCodeClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onPromotionCodeClicked(view);
	}
}
