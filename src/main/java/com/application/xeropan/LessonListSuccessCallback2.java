/*
 * Reports a simple success to the lesson list activity as the end of its evaluation animation.
 */
package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonListSuccessCallback2 implements SimpleSuccessCallback {
	private final LessonListActivity activity;

	public LessonListSuccessCallback2(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success() {
		activity.onEvaluationAnimationEnd();
	}
}
