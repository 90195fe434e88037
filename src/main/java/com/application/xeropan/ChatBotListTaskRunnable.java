package com.application.xeropan;

/**
 * Runs the captured task's execute when posted.
 */
public final class ChatBotListTaskRunnable implements Runnable {
	private final ChatBotListActivity$8 task;

	public ChatBotListTaskRunnable(ChatBotListActivity$8 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
