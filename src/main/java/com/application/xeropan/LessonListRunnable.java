/*
 * When run, asks the lesson list activity to check its timer state.
 */
package com.application.xeropan;

public final class LessonListRunnable implements Runnable {
	private final LessonListActivity activity;

	public LessonListRunnable(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkTimerState();
	}
}
