package com.application.xeropan;

import android.view.View;

/**
 * Forwards the finish-with-result click to the content activity.
 */
public final class ContentFinishWithResultClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentFinishWithResultClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onFinishWithResultClick(view);
	}
}
