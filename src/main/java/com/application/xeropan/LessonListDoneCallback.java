/*
 * Handles a deferred's success by casting the resolved value to ThematicDTO and binding it into
 * the lesson list activity.
 */
package com.application.xeropan;

import com.application.xeropan.models.dto.ThematicDTO;

public final class LessonListDoneCallback implements org.jdeferred.DoneCallback {
	private final LessonListActivity activity;

	public LessonListDoneCallback(LessonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone(Object obj) {
		activity.bindThematicList((ThematicDTO) obj);
	}
}
