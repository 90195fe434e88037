/*
 * When run, asks the settings activity to open the splash screen.
 */
package com.application.xeropan;

public final class SettingsRunnable implements Runnable {
	private final SettingsActivity activity;

	public SettingsRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.openSplashScreen();
	}
}
