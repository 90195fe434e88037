package com.application.xeropan.activities;

/**
 * This is a helper class to dispatch a ViewPager method.
 */
public final class PagerTaskRunnable
	implements Runnable
{
	/**
	 * Holds the activity whose fadeInViewPager runs when this is executed.
	 */
	private final WordCardPagerActivity task;

	public PagerTaskRunnable(WordCardPagerActivity task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fadeInViewPager();
	}
}
