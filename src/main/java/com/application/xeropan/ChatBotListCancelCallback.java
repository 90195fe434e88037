/*
 * Ties a lesson id, an assignment and a lesson to an activity, so that a dialog's cancel action
 * can later start that lesson. The values are fixed when the callback is built, and onCancel
 * passes them unchanged to the activity's loadExpressionLessonAndStart.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

/**
 * The cancel button of the prerequisite popup loads the expression learner lesson fixed at
 * creation and starts it; the chatbot's lesson is kept for the retry popup.
 */
public final class ChatBotListCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
	/**
	 * A strong reference: the activity stays reachable for as long as the dialog holds this
	 * callback.
	 */
	private final ChatBotListActivity activity;
	private final int expressionLearnerLessonId;
	private final AssignmentDTO assignment;
	private final LessonVM lesson;

	public ChatBotListCancelCallback(ChatBotListActivity activity, int expressionLearnerLessonId, AssignmentDTO assignmentDTO, LessonVM lesson) {
		this.activity = activity;
		this.expressionLearnerLessonId = expressionLearnerLessonId;
		this.assignment = assignmentDTO;
		this.lesson = lesson;
	}

	@Override
	public final void onCancel() {
		activity.loadExpressionLessonAndStart(this.expressionLearnerLessonId, this.assignment, this.lesson);
	}
}
