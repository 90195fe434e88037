/*
 * When the pulse loading view reports it is done, asks the content activity to play its first
 * fragment's media.
 */
package com.application.xeropan;

import com.application.xeropan.views.PulseLoadingView;

public final class ContentDoneCallback implements PulseLoadingView.DoneCallback {
	private final ContentActivity activity;

	public ContentDoneCallback(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void onDone() {
		activity.playFirstFragmentMedia();
	}
}
