package com.application.xeropan;

/**
 * Runs the captured task's execute when posted.
 */
public final class LessonCatalogueTaskRunnable implements Runnable {
	private final LessonCatalogueActivity$10 task;

	public LessonCatalogueTaskRunnable(LessonCatalogueActivity$10 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
