/*
 * On the checkbox dialog's next action, calls the activity's startLessonAfterPopup. It passes the
 * lesson captured at construction and the list the dialog supplies, unchanged.
 */
package com.application.xeropan;

import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LessonDetailsNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final LessonDetailsActivity activity;
	private final LessonVM lesson;

	public LessonDetailsNextCallback(LessonDetailsActivity activity, LessonVM lessonVM) {
		this.activity = activity;
		this.lesson = lessonVM;
	}

	@Override
	public final void onNext(List list) {
		activity.startLessonAfterPopup(this.lesson, list);
	}
}
