package com.application.xeropan;

/**
 * Tells the activity, when posted, that lesson time is available again.
 */
public final class GrammarTaskRunnable implements Runnable {
	private final GrammarActivity activity;

	public GrammarTaskRunnable(GrammarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onAvailableTimeReached();
	}
}
