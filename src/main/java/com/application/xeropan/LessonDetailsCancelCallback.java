/*
 * On dialog cancel, asks the lesson details activity to dismiss its popup and reset its button
 * through dismissPopupAndResetButton.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

public final class LessonDetailsCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	private final LessonDetailsActivity activity;

	public LessonDetailsCancelCallback(LessonDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.dismissPopupAndResetButton();
	}
}
