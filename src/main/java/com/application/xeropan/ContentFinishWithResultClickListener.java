package com.application.xeropan;

import android.view.View;

/**
 * Forwards the leave click to the content activity, which finishes with the lesson result.
 */
public final class ContentFinishWithResultClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentFinishWithResultClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onLeaveButtonClick(view);
	}
}
