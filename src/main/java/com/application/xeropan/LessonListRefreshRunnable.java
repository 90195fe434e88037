/*
 * When run, asks the lesson list activity to close its pro banner if needed.
 */
package com.application.xeropan;

public final class LessonListRefreshRunnable implements Runnable {
	private final LessonListActivity activity;

	public LessonListRefreshRunnable(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.closeProBannerIfNeeded();
	}
}
