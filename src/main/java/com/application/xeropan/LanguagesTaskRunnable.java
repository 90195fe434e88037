package com.application.xeropan;

/**
 * Restarts the app from the splash screen when posted.
 */
public final class LanguagesTaskRunnable implements Runnable {
	private final LanguagesActivity task;

	public LanguagesTaskRunnable(LanguagesActivity task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.restartProcess();
	}
}
