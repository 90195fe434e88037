/*
 * Handles a deferred's success by casting the resolved value to LessonVM and passing it, with the
 * stored assignment, to startLessonAndCloseDialogs.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;

public final class ChatBotListDoneCallback implements org.jdeferred.DoneCallback {
	private final ChatBotListActivity activity;
	private final AssignmentDTO assignment;

	public ChatBotListDoneCallback(ChatBotListActivity activity, AssignmentDTO assignmentDTO) {
		this.activity = activity;
		this.assignment = assignmentDTO;
	}

	@Override
	public final void onDone(Object obj) {
		// Any resolved value that is not a LessonVM throws ClassCastException here; null passes
		// the cast.
		activity.startLessonAndCloseDialogs(this.assignment, (LessonVM) obj);
	}
}
