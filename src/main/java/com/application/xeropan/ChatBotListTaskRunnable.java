package com.application.xeropan;

/**
 * Tells the activity, when posted, that lesson time is available again.
 */
public final class ChatBotListTaskRunnable implements Runnable {
	private final ChatBotListActivity activity;

	public ChatBotListTaskRunnable(ChatBotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onLessonTimeAvailable();
	}
}
