/*
 * Forwards a click to the content activity's onStartTimerClick, handing over the clicked view.
 */
package com.application.xeropan;

import android.view.View;

public final class ContentStartTimerClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentStartTimerClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onStartTimerClick(view);
	}
}
