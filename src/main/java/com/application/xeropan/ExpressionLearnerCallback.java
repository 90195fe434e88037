package com.application.xeropan;

/**
 * Forwards the single callback method a() to the activity to restore its title bar.
 */
public final class ExpressionLearnerCallback implements androidx.fragment.app.n.o {
	private final ExpressionLearnerActivity activity;

	public ExpressionLearnerCallback(ExpressionLearnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.restoreTitleBar();
	}
}
