/*
 * Forwards a click to the settings activity's onKnowledgeBaseClicked, passing the clicked view
 * through unchanged.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsKnowledgeBaseClickListener implements View.OnClickListener {
	private final SettingsActivity activity;

	public SettingsKnowledgeBaseClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onKnowledgeBaseClicked(view);
	}
}
