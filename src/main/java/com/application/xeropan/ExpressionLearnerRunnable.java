/*
 * Runnable that asks the expression learner activity to animate its counters each time it runs.
 */
package com.application.xeropan;

public final class ExpressionLearnerRunnable implements Runnable {
	private final ExpressionLearnerActivity activity;

	public ExpressionLearnerRunnable(ExpressionLearnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.animateCounters();
	}
}
