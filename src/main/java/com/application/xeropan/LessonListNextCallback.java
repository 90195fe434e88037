/*
 * On the checkbox dialog's next action, calls the activity's continueLessonWithGroups. It passes
 * the lesson and assignment captured at construction and the list the dialog supplies.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LessonListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final LessonListActivity activity;
	/**
	 * Fixed at construction, so one instance carries exactly one lesson and assignment pair.
	 */
	private final AssignmentDTO assignment;
	private final LessonVM lesson;

	public LessonListNextCallback(LessonListActivity activity, LessonVM lesson, AssignmentDTO assignment) {
		this.activity = activity;
		this.lesson = lesson;
		this.assignment = assignment;
	}

	@Override
	public final void onNext(List list) {
		activity.continueLessonWithGroups(this.lesson, this.assignment, list);
	}
}
