package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Runs the captured task's execute when the operation reports success.
 */
public final class LessonCatalogueSuccessCallback implements SimpleSuccessCallback {
	private final LessonCatalogueActivity$5 task;

	public LessonCatalogueSuccessCallback(LessonCatalogueActivity$5 task) {
		this.task = task;
	}

	@Override
	public final void success() {
		task.execute();
	}
}
