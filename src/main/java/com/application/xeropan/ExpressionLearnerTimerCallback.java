/*
 * When a RunTask timer reports completion, asks the expression learner activity to pulse its
 * icons.
 */
package com.application.xeropan;

import com.application.xeropan.utils.RunTask;

public final class ExpressionLearnerTimerCallback implements RunTask.TimerCallback {
	private final ExpressionLearnerActivity activity;

	public ExpressionLearnerTimerCallback(ExpressionLearnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void complete() {
		activity.pulseIcons();
	}
}
