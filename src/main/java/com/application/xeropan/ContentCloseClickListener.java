/*
 * Forwards a click to the content activity's onCloseButtonClick, passing the clicked view through
 * unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class ContentCloseClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentCloseClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onCloseButtonClick(view);
	}
}
