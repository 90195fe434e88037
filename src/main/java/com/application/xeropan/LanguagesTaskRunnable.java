package com.application.xeropan;

/**
 * Runs the captured task's execute when posted.
 */
public final class LanguagesTaskRunnable implements Runnable {
	private final LanguagesActivity$3 task;

	public LanguagesTaskRunnable(LanguagesActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
