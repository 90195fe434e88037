package com.application.xeropan;

/**
 * Refreshes the lesson details when posted after a lesson was closed.
 */
public final class LessonDetailsTaskRunnable implements Runnable {
	private final LessonDetailsActivity task;

	public LessonDetailsTaskRunnable(LessonDetailsActivity task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.refreshAfterLesson();
	}
}
