/*
 * On the checkbox dialog's next action, calls the fragment's onLevelRecommended with the index
 * captured at construction, followed by the dialog's list.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LevelListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final LevelListFragment fragment;
	private final int index;

	public LevelListNextCallback(LevelListFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final void onNext(List list) {
		fragment.onLevelRecommended(index, list);
	}
}
