/*
 * Forwards a click to the settings activity's onFacebookLikeClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsFacebookLikeClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsFacebookLikeClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onFacebookLikeClicked(view);
	}
}
