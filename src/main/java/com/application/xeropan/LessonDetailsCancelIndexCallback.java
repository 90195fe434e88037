/*
 * On dialog cancel, calls the activity's fetchLessonAfterPopup with the index captured at
 * construction, so each instance is bound to one position.
 */
package com.application.xeropan;

import com.application.xeropan.utils.UXDialogManager;

public final class LessonDetailsCancelIndexCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	private final LessonDetailsActivity activity;
	private final int index;

	public LessonDetailsCancelIndexCallback(LessonDetailsActivity activity, int i) {
		this.activity = activity;
		this.index = i;
	}

	@Override
	public final void onCancel() {
		activity.fetchLessonAfterPopup(this.index);
	}
}
