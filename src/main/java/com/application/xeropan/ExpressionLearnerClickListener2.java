/*
 * Forwards a click to the expression learner activity's onFavouritesPracticeClicked, passing the
 * clicked view through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class ExpressionLearnerClickListener2 implements View.OnClickListener {
	private final ExpressionLearnerActivity activity;

	public ExpressionLearnerClickListener2(ExpressionLearnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onFavouritesPracticeClicked(view);
	}
}
