package com.application.xeropan;

/**
 * Forwards the single callback method onBackStackChanged() to the activity to restore its title bar.
 */
public final class ExpressionLearnerCallback implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
	private final ExpressionLearnerActivity activity;

	public ExpressionLearnerCallback(ExpressionLearnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBackStackChanged() {
		activity.restoreTitleBar();
	}
}
