package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Reloads the catalogue when the error dialog asks for a retry.
 */
public final class LessonCatalogueSuccessCallback implements SimpleSuccessCallback {
	private final LessonCatalogueActivity task;

	public LessonCatalogueSuccessCallback(LessonCatalogueActivity task) {
		this.task = task;
	}

	@Override
	public final void success() {
		task.retryCatalogueLessons();
	}
}
