/*
 * Handles a deferred's failure by casting the rejection value to RetrofitError. It reports that
 * error through showExpressionLessonError, together with the lesson, index and assignment captured
 * at construction.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;

import retrofit.RetrofitError;

public final class ChatBotListFailCallback implements org.jdeferred.FailCallback {
	private final ChatBotListActivity activity;
	private final AssignmentDTO assignment;
	private final int index;
	private final LessonVM lesson;

	public ChatBotListFailCallback(ChatBotListActivity activity, LessonVM lesson, int index, AssignmentDTO assignmentDTO) {
		this.activity = activity;
		this.lesson = lesson;
		this.index = index;
		this.assignment = assignmentDTO;
	}

	@Override
	public final void onFail(Object obj) {
		// A rejection value of any other type throws ClassCastException before the error is shown.
		activity.showExpressionLessonError(this.lesson, this.index, this.assignment, (RetrofitError) obj);
	}
}
