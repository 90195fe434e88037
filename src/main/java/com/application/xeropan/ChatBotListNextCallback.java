/*
 * Forwards a checkbox dialog's next event to the activity's startLessonAfterDialogsClose. It
 * passes the lesson and assignment captured at construction and the list the dialog supplies.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class ChatBotListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
	private final ChatBotListActivity activity;
	/**
	 * Fixed at construction, so each instance ties one lesson to one assignment.
	 */
	private final AssignmentDTO assignment;
	private final LessonVM lesson;

	public ChatBotListNextCallback(ChatBotListActivity activity, LessonVM lesson, AssignmentDTO assignment) {
		this.activity = activity;
		this.lesson = lesson;
		this.assignment = assignment;
	}

	@Override
	public final void onNext(List list) {
		activity.startLessonAfterDialogsClose(this.lesson, this.assignment, list);
	}
}
