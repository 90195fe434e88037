package com.application.xeropan;

import android.view.View;

/**
 * Forwards the mute icon click to the content activity, which toggles the lesson audio.
 */
public final class ContentAudioToggleClickListener implements View.OnClickListener {
	private final ContentActivity activity;

	public ContentAudioToggleClickListener(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onMuteIconClick(view);
	}
}
