package com.application.xeropan;

/**
 * Runs the captured task's execute when posted.
 */
public final class LessonDetailsTaskRunnable implements Runnable {
	private final LessonDetailsActivity$6 task;

	public LessonDetailsTaskRunnable(LessonDetailsActivity$6 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
