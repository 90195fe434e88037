/*
 * Reacts to a click on a locked lesson in the recommendations view by asking the lesson list
 * activity to show its daily pro popup.
 */
package com.application.xeropan;

import com.application.xeropan.views.LessonRecommendationsView;

public final class LessonListLockedLessonListener implements LessonRecommendationsView.LessonRecommendationsManager {
	private final LessonListActivity activity;

	public LessonListLockedLessonListener(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLockedLessonClick() {
		activity.showDailyProPopUp();
	}
}
