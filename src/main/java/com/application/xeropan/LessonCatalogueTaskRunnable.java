package com.application.xeropan;

/**
 * Resets the catalogue after a session restart, when posted.
 */
public final class LessonCatalogueTaskRunnable implements Runnable {
	private final LessonCatalogueActivity task;

	public LessonCatalogueTaskRunnable(LessonCatalogueActivity task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.resetCatalogueIfNotFinishing();
	}
}
