package com.application.xeropan;

import android.view.View;

/**
 * Forwards the audio toggle click to the content activity.
 */
public final class ContentAudioToggleClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentAudioToggleClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onAudioToggleButtonClick(view);
	}
}
