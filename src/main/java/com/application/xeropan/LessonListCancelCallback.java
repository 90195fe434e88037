/*
 * On dialog cancel, asks the lesson list activity to dismiss its popups; nothing else is captured
 * or passed.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

public final class LessonListCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	private final LessonListActivity activity;

	public LessonListCancelCallback(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.dismissPopups();
	}
}
