package com.application.xeropan.activities;

import com.application.xeropan.utils.RunTask;

/**
 * This is a helper class to dispatch a timer callback to WordCardPagerActivity.showNextCardTutorial.
 */
public final class NextCardTutorialCallback
	implements RunTask.TimerCallback
{
	/**
	 * Holds the activity until the timer fires, so it stays reachable until then.
	 */
	private final WordCardPagerActivity activity;

	public NextCardTutorialCallback(WordCardPagerActivity cardPagerActivity) {
		this.activity = cardPagerActivity;
	}

	@Override
	public final void complete() {
		// Calls the override in the subclass, which itself posts to the UI thread.
		activity.showNextCardTutorial();
	}
}
