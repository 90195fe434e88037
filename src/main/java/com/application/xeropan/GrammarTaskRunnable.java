package com.application.xeropan;

/**
 * Runs the captured task's execute when posted.
 */
public final class GrammarTaskRunnable implements Runnable {
	private final GrammarActivity$8 task;

	public GrammarTaskRunnable(GrammarActivity$8 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
