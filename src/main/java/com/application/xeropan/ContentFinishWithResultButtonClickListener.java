/*
 * Forwards a click to the content activity's onFinishWithResultButtonClick, passing the clicked
 * view through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class ContentFinishWithResultButtonClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentFinishWithResultButtonClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onFinishWithResultButtonClick(view);
	}
}
