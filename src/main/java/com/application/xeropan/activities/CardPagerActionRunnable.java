package com.application.xeropan.activities;

/**
 * This is a helper class to dispatch WordCardPagerActivity.startAutoPlay().
 */
public final class CardPagerActionRunnable
	implements Runnable
{
	private final WordCardPagerActivity activity;

	/**
	 * Keeps the activity so startAutoPlay can run later, for example from a posted task.
	 */
	public CardPagerActionRunnable(WordCardPagerActivity cardPagerActivity) {
		this.activity = cardPagerActivity;
	}

	@Override
	public final void run() {
		activity.startAutoPlay();
	}
}
