/*
 * On the checkbox dialog's next action, hands the dialog's list to the fragment's
 * onPlacementTestStart. No other state is captured.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LevelListNextCallbackList implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final LevelListFragment fragment;

	public LevelListNextCallbackList(LevelListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onNext(List list) {
		fragment.onPlacementTestStart(list);
	}
}
