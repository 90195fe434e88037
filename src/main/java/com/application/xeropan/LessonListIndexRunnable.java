/*
 * When run, scrolls the lesson list activity to the position captured at construction.
 */
package com.application.xeropan;

public final class LessonListIndexRunnable implements Runnable {
	private final LessonListActivity activity;
	private final int index;

	public LessonListIndexRunnable(LessonListActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void run() {
		activity.scrollToPosition(index);
	}
}
