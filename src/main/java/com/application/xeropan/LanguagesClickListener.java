/*
 * Forwards a click to the languages activity's onBackButtonClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class LanguagesClickListener implements View.OnClickListener {
	private final LanguagesActivity activity;

	public LanguagesClickListener(LanguagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackButtonClicked(view);
	}
}
