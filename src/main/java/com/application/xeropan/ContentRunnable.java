/*
 * Runnable that calls the content activity's resetShopState each time it is run.
 */
package com.application.xeropan;

public final class ContentRunnable implements Runnable {
	private final ContentActivity activity;

	public ContentRunnable(ContentActivity contentActivity) {
		this.activity = contentActivity;
	}

	@Override
	public final void run() {
		activity.resetShopState();
	}
}
