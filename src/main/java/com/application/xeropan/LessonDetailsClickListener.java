/*
 * Forwards a click to the lesson details activity's onStartLessonClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class LessonDetailsClickListener implements View.OnClickListener {
	private final LessonDetailsActivity activity;

	public LessonDetailsClickListener(LessonDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onStartLessonClicked(view);
	}
}
