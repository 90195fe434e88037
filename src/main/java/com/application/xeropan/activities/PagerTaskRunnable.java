package com.application.xeropan.activities;

/**
 * This is a helper class to dispatch a ViewPager method.
 */
public final class PagerTaskRunnable
	implements Runnable
{
	/**
	 * Holds the task object whose fadeInViewPager runs when this is executed.
	 */
	private final WordCardPagerActivity$1 task;

	public PagerTaskRunnable(WordCardPagerActivity$1 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fadeInViewPager();
	}
}
