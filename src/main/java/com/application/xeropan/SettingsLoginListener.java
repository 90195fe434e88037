/*
 * When the settings login fragment reports that the user logged in, asks the settings activity to
 * refresh its footer.
 */
package com.application.xeropan;

import com.application.xeropan.fragments.SettingsLoginFragment;

public final class SettingsLoginListener implements SettingsLoginFragment.SettingsLoginListener {
	private final SettingsActivity activity;

	public SettingsLoginListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoggedIn() {
		activity.refreshFooter();
	}
}
