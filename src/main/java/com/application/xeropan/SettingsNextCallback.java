/*
 * On the checkbox dialog's next action, passes the dialog's list to the settings activity's
 * closeSimplePopups.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class SettingsNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final SettingsActivity activity;

	public SettingsNextCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNext(List list) {
		activity.closeSimplePopups(list);
	}
}
